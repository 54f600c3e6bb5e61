/*
 * Shows Insurancelist items as rows with the insurance name, its explanation text and a formatted
 * starting price, recycling rows through a tagged holder. addItems appends further items to the
 * list given at construction and refreshes the list.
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
import com.bravetra.ss.view.bean.Insurancelist;

import java.util.List;

public class InsuranceListAdapter extends BaseAdapter {

	private Context context;
	private List<Insurancelist> items;
	private LayoutInflater inflater;

	public InsuranceListAdapter(Context context, List<Insurancelist> items) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		InsuranceListHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.insurance_list_item, null);
			holder = new InsuranceListHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (InsuranceListHolder) view.getTag();
		}
		holder.titleView.setText(items.get(position).getInsuranceName());
		holder.tagView.setText(items.get(position).getInExplain());
		// The price value fills the placeholder of the price_start string from resources.
		holder.priceView.setText(String.format(context.getString(R.string.price_start), items.get(position).getPrice()));
		return view;
	}

	public void addItems(List<Insurancelist> items) {
		// A null batch is ignored. A non-null batch goes into the list the constructor received,
		// so that list must be non-null and modifiable.
		if (items != null) {
			this.items.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	public static class InsuranceListHolder {
		@ViewInject(R.id.title)
		public TextView titleView;
		@ViewInject(R.id.tag)
		public TextView tagView;
		@ViewInject(R.id.price)
		public TextView priceView;
	}

}
