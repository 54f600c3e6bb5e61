/*
 * Pages through a caller-supplied list of prebuilt views, adding a view to the pager when its page
 * is created and removing it when the page is destroyed.
 */
package com.bravetra.ss.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter的适配器，只要有一个list<View>的引用
 */
public class ViewListPagerAdapter extends PagerAdapter {

	private List<View> views;

	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views != null && views.size() > 0 ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every page rebuild after notifyDataSetChanged, so changes to the
		// view list appear.
		return PagerAdapter.POSITION_NONE;
	}
}
