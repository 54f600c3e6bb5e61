package com.bravetra.ss.view.custom;

import android.app.Activity;
import android.widget.ImageView;

import com.b.a.l;
import com.bravetra.ss.view.R;

import java.io.File;

public class GlideImageLoader implements com.lzy.imagepicker.c.a_2 {

	@Override
	public void a(Activity activity, String path, ImageView imageView, int width, int height) {
		// path is read as a local file; R.mipmap.default_image is passed to two calls in the
		// chain.
		l.a(activity).a(new File(path)).d(R.mipmap.default_image).j(R.mipmap.default_image).a(imageView);
	}

	@Override
	public void a() {

	}
}
