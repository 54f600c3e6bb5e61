/*
 * Draws one dot per page in a horizontal row and marks the current page. setWidth, setMargin and
 * setPointDrawables must be called first. setTotalPageSize reads the size and margin when it
 * builds the dots, and setCurrentPage reads the drawables when it paints them.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 引导页圆点指示器，每页一个点
 */
public class PageIndicator extends LinearLayout {

    private int pointWidth;
    private int margin;
    private int normalRes;
    private int selectedRes;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWidth(int pointWidth) {
        this.pointWidth = pointWidth;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setPointDrawables(int normalRes, int selectedRes) {
        this.normalRes = normalRes;
        this.selectedRes = selectedRes;
    }

    public void setTotalPageSize(int totalPageSize) {
        removeAllViews();
        for (int i = 0; i < totalPageSize; i++) {
            LayoutParams lp = new LayoutParams(pointWidth, pointWidth);
            // The first dot gets no margin, so 3 dots of 10 px with a margin of 5 span 40 px.
            lp.leftMargin = i > 0 ? margin : 0;
            addView(new ImageView(getContext()), lp);
        }
    }

    public void setCurrentPage(int page) {
        // Only the dot at index page is selected; a page outside the range leaves every dot
        // normal.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == page ? selectedRes : normalRes);
        }
    }
}
