/*
 * A Gallery whose fling moves by exactly one item instead of sliding by the fling's speed.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 每次滑动只翻一项的Gallery
 */
public class OnePageGallery extends Gallery {

    public OnePageGallery(Context context) {
        super(context);
    }

    public OnePageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling steps one item, as the arrow keys do.
        onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
        // super.onFling is never called, so no momentum scroll starts. A rightward fling
        // (velocityX > 0) steps to the previous item; any other fling steps to the next.
        return true;
    }
}
