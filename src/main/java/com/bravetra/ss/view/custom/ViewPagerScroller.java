/*
 * A Scroller that replaces any requested duration with scrollDuration, which is 1000 ms unless
 * set. attachToViewPager puts it into the ViewPager's private mScroller field by reflection, so
 * page changes animate over that time.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自定义ViewPager切换动画时间
 * 添加步骤：
 * 1、创建ViewPagerScroller对象，传入viewPager对象
 * 2、设置时间
 */
public class ViewPagerScroller extends Scroller {
	/**	1秒钟*/
	private int scrollDuration = 1000;

	public ViewPagerScroller(Context context) {
		super(context);
	}

	public ViewPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	// 构造函数，flywheel 参数不使用，总是传入 true
	public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
		super(context, interpolator, true);
	}

	/**
	 * 设置滑动动画时间
	 * 
	 * @param scrollDuration
	 */
	public void setScrollDuration(int scrollDuration) {
		this.scrollDuration = scrollDuration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration is discarded, so every scroll runs for scrollDuration.
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, scrollDuration);
	}

	/**
	 * 设置内部字段
	 * 
	 * @param viewPager
	 */
	public void attachToViewPager(ViewPager viewPager) {
		// If the field lookup or the assignment fails, the error is only printed and the pager
		// keeps its own scroller.
		try {
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			scroller.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
