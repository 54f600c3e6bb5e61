// Stand-in for ConvenientBanner: a page carousel on the support ViewPager with indicator dots and timed turning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.view.CBLoopViewPager;

import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    // turning interval in ms
    public static final long TURNING_INTERVAL = 3000;

    public enum PageIndicatorAlign { ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL }

    private final CBLoopViewPager viewPager;
    private final LinearLayout points;
    private final Handler handler = new Handler();
    private int[] indicator;
    private long interval;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getRealCount();
            if (count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, interval);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CBLoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        points = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(points, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPoints();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
        showPoints();
        return this;
    }

    public ConvenientBanner setPointViewVisible(boolean visible) {
        points.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        indicator = pageIndicatorId;
        showPoints();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) points.getLayoutParams();
        params.removeRule(ALIGN_PARENT_RIGHT);
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        points.setLayoutParams(params);
        return this;
    }

    /**
     * Turning goes on here while the pages are touched, whereas the library's banner stops it on a
     * touch and starts it again when the touch ends.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        interval = autoTurningTime;
        handler.postDelayed(turn, interval);
        return this;
    }

    public void stopTurning() {
        handler.removeCallbacks(turn);
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    private void showPoints() {
        points.removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getRealCount();
        for (int i = 0; indicator != null && i < count; i++) {
            ImageView point = new ImageView(getContext());
            point.setImageResource(indicator[i == viewPager.getCurrentItem() ? 1 : 0]);
            points.addView(point);
        }
    }
}
