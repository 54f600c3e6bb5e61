package com.bravetra.ss.view.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravetra.ss.view.R;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.utils.PrefsHelper;

public class GuidePagerAdapter extends PagerAdapter {
    private Activity activity;
    private int[] imageResIds;

    public GuidePagerAdapter(Activity activity, int[] imageResIds) {
        this.imageResIds = imageResIds;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page key is the inflated view itself, so pages are matched by identity.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(activity, R.layout.user_course_item, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.use_course_iv);
        imageView.setImageResource(imageResIds[position]);

        if (position == imageResIds.length - 1) {
            // 设置最后一个item的触摸事件
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MainTabActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // Marks firstUse false only when the user leaves the guide from the last page.
                    PrefsHelper.putBoolean("firstUse", false);
                }
            });
        } else {
            // Every other page has its click listener cleared explicitly.
            view.setOnClickListener(null);
        }

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = ((View) object);
        ((ViewPager) container).removeView(view);
    }
}
