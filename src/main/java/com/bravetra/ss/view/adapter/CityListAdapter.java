/*
 * Binds a list of FundCitys to ListView rows, each showing the city name in one TextView whose
 * colour depends on the city's publish flag. A row is inflated and its holder injected only when
 * no convert view is passed; otherwise the holder stored in the view's tag is reused.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.FundCitys;

import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private Context context;
	private List<FundCitys> cities;
	private LayoutInflater inflater;

	public CityListAdapter(Context context, List<FundCitys> cities) {
		this.context = context;
		this.cities = cities;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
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
		CityItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.selcet_city_list_item, null);
			holder = new CityItemHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (CityItemHolder) view.getTag();
		}
		// Both branches set a colour because a recycled row keeps the colour of the city it showed
		// before. Only the value "3" gets third_title; every other value, including null, gets
		// black.
		if ("3".equals(cities.get(position).getIsPublish())) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.third_title));
		} else {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
		}
		holder.titleView.setText(cities.get(position).getCityName());
		return view;
	}

	public static class CityItemHolder {
		@ViewInject(R.id.title)
		public TextView titleView;
	}

}
