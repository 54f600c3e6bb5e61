/*
 * Shows CustomerIntro entries as rows with a photo and three text fields, and lets callers append
 * more entries at the end. getView reuses recycled rows through the holder kept in each view's tag
 * and loads the photo through ImageLoader from the head image value. addCustomers writes into the
 * list passed to the constructor, which the public customers field also exposes.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.CustomerIntro;
import com.bravetra.ss.view.utils.ImageLoader;

import java.util.List;

public class CustomerIntroAdapter extends BaseAdapter {

	private Context context;
	public List<CustomerIntro> customers;
	private LayoutInflater inflater;

	public CustomerIntroAdapter(Context context, List<CustomerIntro> customers) {
		this.context = context;
		this.customers = customers;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return customers == null ? 0 : customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		CustomerViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.customer_list_item, null);
			holder = new CustomerViewHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (CustomerViewHolder) view.getTag();
		}
		CustomerIntro customer = customers.get(position);
		ImageLoader.loadImage(context, customer.getHeadImage(), holder.photoView);
		holder.nameView.setText(customer.getName());
		// The company view shows the experience text, and the type view shows the presentation
		// text.
		holder.companyView.setText(customer.getExperience());
		holder.typeView.setText(customer.getPresentation());
		return view;
	}

	public void addCustomers(List<CustomerIntro> items) {
		// A null batch is ignored. Otherwise the constructor's list must be non-null and
		// modifiable, because addAll writes into it directly before the list is told to redraw.
		if (items != null) {
			customers.addAll(items);
			this.notifyDataSetChanged();
		}
	}

	public static class CustomerViewHolder {
		@ViewInject(R.id.photo_iv)
		public ImageView photoView;
		@ViewInject(R.id.name_tv)
		public TextView nameView;
		@ViewInject(R.id.company_tv)
		public TextView companyView;
		@ViewInject(R.id.type_tv)
		public TextView typeView;
	}

}
