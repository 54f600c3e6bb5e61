/*
 * Lists ServiceSelectCity entries by name and marks the one whose id equals selectedId with the
 * selected state and a check icon on the right. The icon is loaded once in the constructor and
 * shared by every row, and rows are recycled through a tagged holder.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.ServiceSelectCity;

import java.util.ArrayList;
import java.util.List;

public class ServiceCityAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with its argument, which may be null; getCount then
	 * reports zero.
	 */
	private List<ServiceSelectCity> cities = new ArrayList<ServiceSelectCity>();
	private LayoutInflater inflater;
	private int selectedId;

	private Drawable checkIcon;

	public ServiceCityAdapter(Context context,
			List<ServiceSelectCity> serviceCity, int selectedId) {
		this.context = context;
		this.selectedId = selectedId;
		this.cities = serviceCity;
		inflater = LayoutInflater.from(this.context);

		checkIcon = context.getResources().getDrawable(
				R.drawable.check_box_pressed);
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
		// here to the icon's minimum size.
		checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
				checkIcon.getMinimumHeight());
	}

	@Override
	public int getCount() {
		return cities == null ? 0 : cities.size();
	}

	@Override
	public Object getItem(int position) {
		return cities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		CityViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.select_customer_popup_list_item,
					null);
			holder = new CityViewHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (CityViewHolder) view.getTag();
		}

		// The selected row is matched by city id rather than by position. Both branches reset the
		// drawable so a recycled row loses a stale check.
		holder.nameView.setText(cities.get(position).getCityName());

		// 设置选中状态
		if (selectedId == cities.get(position).getId()) {
			holder.nameView.setSelected(true);
			// 显示选中图标
			holder.nameView.setCompoundDrawables(null, null, checkIcon, null);
		} else {
			holder.nameView.setSelected(false);
			holder.nameView.setCompoundDrawables(null, null, null, null);
		}

		return view;
	}

	public static class CityViewHolder {
		@ViewInject(R.id.name)
		public TextView nameView;
	}

}
