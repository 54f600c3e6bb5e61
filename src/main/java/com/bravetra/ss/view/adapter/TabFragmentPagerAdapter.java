/*
 * Pages a fixed list of fragments in a ViewPager. Each fragment is added to the FragmentManager
 * without a container, and its root view is then placed into the pager directly. The constructor
 * registers the adapter as the pager's page change listener, and onPageSelected moves currentPage,
 * pauses the page being left, resumes the page entered and reports the index to the
 * PageSelectListener.
 */
package com.bravetra.ss.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TabFragmentPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

	public interface PageSelectListener {
		void onTabSelected(int index);
	}

	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private PageSelectListener listener;
	private List<String> titles;

	private int currentPage = 0;

	public TabFragmentPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments, List<String> titles, PageSelectListener listener, ViewPager vp) {
		this.fragments = fragments;
		this.fragmentManager = fragmentManager;
		this.titles = titles;
		this.listener = listener;
		vp.addOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(fragments.get(position).getView());
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		System.out.println("position____" + position);
		System.out.println("currentPageIndex____" + currentPage);
		Fragment frag = fragments.get(position);
		if (!frag.isAdded()) {
			// With no container id, running pending transactions at once makes the fragment create
			// its view before getView is read below. commitAllowingStateLoss still commits after
			// the state has been saved.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(frag, frag.getClass().getSimpleName());
			ft.commitAllowingStateLoss();
			fragmentManager.executePendingTransactions();
		}
		// A view already attached to the pager is not added again, because addView throws for a
		// child that has a parent.
		if (frag.getView().getParent() == null) {
			container.addView(frag.getView());
		}
		// Tab 0 is reported when there is only one page, or when page 1 is built while currentPage
		// is still 0, without waiting for a page change event.
		if (fragments.size() == 1) {
			if (listener != null) {
				listener.onTabSelected(0);
			}
		} else if (position == 1 && currentPage == 0) {
			if (listener != null) {
				listener.onTabSelected(0);
			}
		}
		return frag.getView();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			if (position == 0 && currentPage == 0) {
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// currentPage still holds the previous index here, so it is updated only after the old
		// fragment has been paused.
		fragments.get(currentPage).onPause(); // 调用切换前Fargment的onPause()
		if (fragments.get(position).isAdded()) {
			fragments.get(position).onResume(); // 调用切换后Fargment的onResume()
		}
		currentPage = position;

		if (listener != null) {
			listener.onTabSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A null or empty titles list gives empty titles. Otherwise titles needs an entry for
		// every position.
		return titles != null && titles.size() > 0 ? titles.get(position) : "";
	}
}
