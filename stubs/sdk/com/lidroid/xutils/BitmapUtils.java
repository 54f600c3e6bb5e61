// Stand-in for xUtils 2 BitmapUtils: display hands the image on to Glide, at the picture's own size.
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    public void display(ImageView view, String uri) {
        // Loads through Glide at original size, not through xUtils' own cached bitmap loader.
        Glide.with(context).load(uri).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(view);
    }
}
