/*
 * Renders Insuranceinfolist items as rows with a title, a tag, an image loaded through ImageLoader
 * and an optional type badge. Rows are recycled through the holder kept in the view's tag. If
 * filling a row throws, the exception is printed and the row is returned partly filled.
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
import com.bravetra.ss.view.bean.Insuranceinfolist;
import com.bravetra.ss.view.utils.ImageLoader;

import java.util.List;

public class InsuranceInfoAdapter extends BaseAdapter {

	private Context context;
	private List<Insuranceinfolist> items;
	private LayoutInflater inflater;

	public InsuranceInfoAdapter(Context context, List<Insuranceinfolist> items) {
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

		InsuranceInfoHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.insurance_info_item, null);
			holder = new InsuranceInfoHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (InsuranceInfoHolder) view.getTag();
		}
		try {
			// Each setter reads the item by position again, and the title goes into the content
			// view.
			holder.contentView.setText(items.get(position).getTitle());
			holder.tagView.setText(items.get(position).getTag());

			ImageLoader.loadImage(context, items.get(position).getImg(), holder.photoView);

			// Type "2" shows the hot icon and type "3" the new icon. Every other type, including
			// null, hides the badge with GONE, which also clears a badge left on a recycled row.
			if ("2".equals(items.get(position).getType())) {
				holder.typeIconView.setVisibility(View.VISIBLE);
				holder.typeIconView.setImageResource(R.drawable.info_type_hot_icon);
			} else if ("3".equals(items.get(position).getType())) {
				holder.typeIconView.setVisibility(View.VISIBLE);
				holder.typeIconView.setImageResource(R.drawable.info_type_new_icon);
			} else {
				holder.typeIconView.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	public static class InsuranceInfoHolder {
		@ViewInject(R.id.tag_tv)
		public TextView tagView;
		@ViewInject(R.id.content_tv)
		public TextView contentView;
		@ViewInject(R.id.photo_iv)
		public ImageView photoView;
		@ViewInject(R.id.type_iv)
		public ImageView typeIconView;
	}

}
