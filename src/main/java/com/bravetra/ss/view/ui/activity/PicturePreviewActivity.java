/*
 * Shows one picture, passed in the "url" intent extra, scaled to fit the screen, and keeps a
 * scaled copy on external storage. onCreate first looks for a cached file whose path
 * getLocalFilePath derives from the URL: if that file exists it is decoded and shown, otherwise
 * Glide fetches the bitmap, and the callback scales it, writes it to that same path as a PNG and
 * shows it. Touches go to a GestureDetector, which turns a horizontal fling into calls to the
 * onSwipeRight or onSwipeLeft hooks. The static helpers for path, scaling, saving and the storage
 * check do not depend on the activity's state.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DigestUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PicturePreviewActivity extends BaseActivity {
    private ImageView imageView;
    private Context context;
    /**
     * Built at the end of onCreate, and onTouchEvent relies on it being set.
     */
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_preview);
        context = this;
        imageView = (ImageView) findViewById(R.id.zoom_view);
        // May be null, in which case getLocalFilePath falls back to the shared temp.png name and
        // the download branch is skipped.
        final String url = getIntent().getStringExtra("url");
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen size in pixels is the box that scaleBitmap fits each picture into.
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        //首先，如果本地存在的图片，则直接显示缩放
        if (new File(getLocalFilePath(url)).exists()) {
            // BitmapFactory returns null for a file it cannot decode, and scaleBitmap passes null
            // straight through to the view.
            Bitmap bitmap = BitmapFactory.decodeFile(getLocalFilePath(url));
            bitmap = scaleBitmap(bitmap, width, height);
            imageView.setImageBitmap(bitmap);
        } else {
            //如果本地不存在的图片，则重新下载，并保存到本地
            if (!TextUtils.isEmpty(url)) {
                // The bitmap is saved after scaling, so the next visit to the same URL takes the
                // local-file branch above.
                Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null) {
                            //将自适应缩放宽高的Bitmap保存到本地
                            saveBitmap(scaleBitmap(resource, width, height), getLocalFilePath(url));
                            imageView.setImageBitmap(scaleBitmap(resource, width, height));
                        } else {
                            // A null resource means nothing was loaded, so only a toast is shown
                            // and nothing is written.
                            Toast.makeText(context, R.string.download_failed, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }
        // Only the sign of the horizontal distance between the down and up events matters, not the
        // speed or the vertical movement.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                                   float velocityY) {
                //判断是左滑动还是右滑动
                float x = e2.getX() - e1.getX();
                // For example, a down at x=300 and an up at x=100 give x=-200, which calls
                // onSwipeLeft; a distance of exactly zero calls neither hook, but the fling is
                // still consumed.
                if (x > 0) {
                    onSwipeRight();
                } else if (x < 0) {
                    onSwipeLeft();
                }
                return true;
            }
        });
    }

    /**
     * Left empty here, so a fling does nothing unless a subclass overrides these hooks.
     */
    protected void onSwipeRight() {

    }

    protected void onSwipeLeft() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void recycleBitmap() {
        // Casts the drawable to BitmapDrawable, which is what setImageBitmap installs; after
        // recycling, the view must not draw that bitmap again.
        if (imageView != null && imageView.getDrawable() != null) {
            BitmapDrawable d = (BitmapDrawable) imageView.getDrawable();
            if (d != null && d.getBitmap() != null && !d.getBitmap().isRecycled()) {
                d.getBitmap().recycle();
            }
        }
    }

    /**
     * 下载图片
     *
     * @param urlString 图片地址
     */
    public Bitmap downloadBitmap(String urlString) {
        // Decodes straight from the HTTP stream, and any exception yields null; the finally block
        // closes the stream and disconnects even when the bitmap is returned.
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(in);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }

    /**
     * 触屏监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result decides whether the event counts as
        // handled.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 自适应缩放
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        // Uses the smaller of the two ratios so the whole picture fits and keeps its aspect ratio:
        // 2000x1000 on a 1080x1920 screen gives 0.54 and 1.92, so 0.54 is used and the result is
        // 1080x540, while a 500x500 image is enlarged by 2.16 to 1080x1080.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) w / width);
            float scaleHeight = ((float) h / height);
            if (scaleWidth < scaleHeight) {
                matrix.postScale(scaleWidth, scaleWidth);
            } else {
                matrix.postScale(scaleHeight, scaleHeight);
            }
            // Returns a new bitmap; filtering set to true smooths the resampling.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        }
        return bitmap;
    }

    /**
     * 获取图片本地路径
     *
     * @param url imageURL
     * @return path
     */
    public static String getLocalFilePath(String url) {
        // Used when the URL is null or has no slash.
        String fileName = "temp.png";
        if (url != null) {
            if (url.contains("/")) {
                // named after the whole URL, so a picture of the same name elsewhere keeps its own file
                fileName = DigestUtils.digestHex(url.getBytes()) + url.substring(url.lastIndexOf("/") + 1, url.length());
            }
            // Stripping runs after the segment is appended, so a query such as "x.png?a=1&b=2"
            // leaves "x.png?a=1b=2".
            if (fileName != null && fileName.contains("&")) {
                fileName = fileName.replaceAll("&", "");
            }
            if (fileName != null && fileName.contains("%")) {
                fileName = fileName.replaceAll("%", "");
            }
        }
        // Files go directly into the external storage root, not into a subfolder.
        String filePath = Environment.getExternalStorageDirectory() + "/" + fileName;
        return filePath;
    }

    /**
     * 保存图片到本地
     */
    public static void saveBitmap(Bitmap bmp, String url) {
        // When storage is not mounted, nothing is written and the caller is not told.
        if (isExternalStorageMounted()) {
            File tempFile = new File(url);
            //若父目录不存在,则创建一个
            if (!tempFile.getParentFile().exists()) {
                tempFile.getParentFile().mkdirs();
            }
            File file = new File(url);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (null != bmp) {
                    // PNG is lossless, so the quality value of 100 has no effect; if compress
                    // fails, the partly written file is deleted.
                    boolean compress = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    if (compress) {
                        fos.flush();
                    } else {
                        file.delete();
                    }
                }
            } catch (FileNotFoundException e) {
                // Removes any partial file so that a later exists() check does not find a broken
                // cache entry.
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                if (null != fos) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 判断外部存储是否已挂载
     */
    public static boolean isExternalStorageMounted() {
        // Only the read-write MEDIA_MOUNTED state counts, so a read-only mount returns false.
        return (Environment.getExternalStorageState()).equals(Environment.MEDIA_MOUNTED);
    }
}
