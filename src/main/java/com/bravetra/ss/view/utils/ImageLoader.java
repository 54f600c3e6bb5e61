/*
 * Puts images into ImageViews with Glide and reads a file as Base64. Remote values pass through
 * toUrl, which places the server base path in front of bare image ids. Local files are loaded from
 * their path as they are.
 */
package com.bravetra.ss.view.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.UrlConstants;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 图片加载: 不是 http 地址的值是图片 id
 */
public class ImageLoader {

    public static void loadImage(Context context, String image, ImageView imageView) {
        // The request is tied to the given context's lifecycle, and the view gets no placeholder.
        Glide.with(context).load(toUrl(image)).into(imageView);
    }

    public static void loadImageWithPlaceholder(Context context, String image, ImageView imageView) {
        // The same default image shows while the load runs and when it fails.
        Glide.with(context).load(toUrl(image)).placeholder(R.mipmap.default_image).error(R.mipmap.default_image)
                .into(imageView);
    }

    public static void loadLocalImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(new File(path)).into(imageView);
    }

    public static String toBase64(String filePath) throws IOException {
        RandomAccessFile file = new RandomAccessFile(filePath, "r");
        // The whole file is read into memory, and its length is cast to int.
        byte[] bytes = new byte[(int) file.length()];
        file.readFully(bytes);
        file.close();
        // Encodes without line breaks through EncodeUtils.encode.
        return EncodeUtils.encode(bytes);
    }

    private static String toUrl(String image) {
        // Values that start with "http" and null pass through unchanged. Anything else, such as
        // "img/a.png", becomes UrlConstants.basePath + "img/a.png".
        return image != null && !image.startsWith("http") ? UrlConstants.basePath + image : image;
    }
}
