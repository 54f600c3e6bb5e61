/*
 * Lets a GridView sit inside a ScrollView with every row shown and no scrolling of its own.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的GridView，在ScrollView中显示全部行
 */
public class DisScrollGridView extends GridView {

    public DisScrollGridView(Context context) {
        super(context);
    }

    public DisScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height of the largest size a spec can store makes the grid report the total
        // height of all its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
