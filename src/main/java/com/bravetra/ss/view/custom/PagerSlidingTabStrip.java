/*
 * Turns a ViewPager's page titles into a row of tappable tabs in a horizontally scrolling strip
 * and paints an indicator under them. setViewPager builds one TextView per page and registers a
 * PageListener. That listener records the page and scroll fraction, recentres the strip and
 * triggers onDraw, which slides the indicator between neighbouring tabs. A page selection
 * recolours the tab texts, and tapping a tab asks the pager for that page.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签条：每页一个标题，指示线跟随页面滑动，点击标题切换页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Holds the tab TextViews in page order, so a child index equals a page index throughout.
     */
    private LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * The page the indicator starts from, plus the 0..1 fraction of the way to the next page held
     * in currentPositionOffset; the page listener updates both while the pager scrolls.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF666666;
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int textSize;
    private int textColor = 0xFF666666;
    private int selectedTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        super(context);
        initView(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Stretches the container to at least the strip's width, so the underline drawn to
        // tabsContainer.getWidth() spans the whole strip even when the tabs are narrower.
        setFillViewport(true);
        // Ensures onDraw runs, since onDraw paints the underline, the indicator and the dividers.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are converted from dp: at density 2.0 the indicator is 4 px, the underline 2 px
        // and the text 28 px.
        indicatorHeight = (int) (2 * density);
        underlineHeight = (int) density;
        textSize = (int) (14 * density);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new PageListener());
        tabsContainer.removeAllViews();
        // The pager must already have its adapter. Its count and titles fix the tabs here, and a
        // later adapter change is not picked up.
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PagerSlidingTabStrip.this.pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Places the indicator under the pager's current page before any scroll callback arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    /**
     * The delegate goes on the pager itself, once, even if it registered there already.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // setViewPager must have run first, because pager is set only there.
        pager.removeOnPageChangeListener(listener);
        pager.addOnPageChangeListener(listener);
    }

    private void updateTabStyles() {
        // Text colour follows pager.getCurrentItem(), not currentPosition, so during a drag the
        // highlighted text stays on the selected page while the indicator moves. The text size and
        // text colour setters take effect only here, so call them before setViewPager.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs there is no child at currentPosition to read.
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        int height = getHeight();
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        // Interpolates toward the next tab. With offset 0.25, a tab at 100..200 and the next at
        // 200..320, the indicator spans 125..230. The last tab has no next tab, so it is used
        // alone.
        if (currentPositionOffset > 0 && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left += currentPositionOffset * (next.getLeft() - left);
            right += currentPositionOffset * (next.getRight() - right);
        }
        paint.setColor(underlineColor);
        // The underline is drawn first, so the indicator drawn after it at the same bottom edge
        // covers it. Dividers follow at the right edge of every tab except the last, over the
        // middle half of the height.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
        paint.setColor(dividerColor);
        for (int i = 0; i < tabsContainer.getChildCount() - 1; i++) {
            int x = tabsContainer.getChildAt(i).getRight();
            canvas.drawLine(x, height / 4f, x, height * 3 / 4f, paint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentPositionOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            // Keeps the moving tab centred. With a strip 400 wide and a tab at left 500 and width
            // 100, offset 0 gives 500 − 150 = 350, which shows the tab at 150..250.
            // HorizontalScrollView clamps values that fall outside its scroll range.
            scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabStyles();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The colour setters resolve the resource at once. Indicator, underline and divider colours
     * appear at the next draw; text colours appear only when updateTabStyles next runs.
     */
    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColorResource(int resId) {
        textColor = getResources().getColor(resId);
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = underlineHeight;
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
    }
}
