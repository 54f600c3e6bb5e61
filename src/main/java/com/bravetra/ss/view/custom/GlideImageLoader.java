/*
 * Loads a local file path into an ImageView through Glide for the image picker. default_image
 * shows while loading and on failure. Width and height go unused, and clearMemoryCache does
 * nothing.
 */
package com.bravetra.ss.view.custom;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bravetra.ss.view.R;

import java.io.File;

public class GlideImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		Glide.with(activity).load(new File(path)).placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(imageView);
	}

	@Override
	public void clearMemoryCache() {

	}
}
