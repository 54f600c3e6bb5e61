// Stand-in for ConvenientBanner's CBLoopViewPager: the banner's ViewPager.
package com.bigkoo.convenientbanner.view;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.bigkoo.convenientbanner.adapter.CBPageAdapter;

/**
 * This pager does not loop, unlike the library's pager.
 */
public class CBLoopViewPager extends ViewPager {

    public CBLoopViewPager(Context context) {
        super(context);
    }

    @Override
    public CBPageAdapter getAdapter() {
        return (CBPageAdapter) super.getAdapter();
    }
}
