/*
 * Shows a list of strings in which one index is highlighted in large bold white text and the rest
 * in smaller regular text. The selected index starts at 0 because the field is never set before
 * setSelectedIndex is called, and changing it redraws the list.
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

import java.util.List;

public class SelectableTextAdapter extends BaseAdapter {

	private Context context;
	private List<String> items;
	private final LayoutInflater inflater;
	private int selectedIndex;

	public SelectableTextAdapter(Context context, List<String> items) {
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

	public void setSelectedIndex(int selectedIndex) {
		// The list redraws only when the index actually changes, so repeated calls with the same
		// value do nothing.
		if (this.selectedIndex != selectedIndex) {
			this.selectedIndex = selectedIndex;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		TextItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.grally_selcet_city_list_item, null);
			holder = new TextItemHolder();
			ViewUtils.inject(holder, view);
			view.setTag(holder);
		} else {
			holder = (TextItemHolder) view.getTag();
		}
		// Each branch sets colour, size and bold together because a recycled row may carry the
		// other style. The sizes 26 and 18 are in scaled pixels, the default unit of setTextSize.
		if (selectedIndex == position) {
			holder.titleView.setTextColor(context.getResources().getColor(R.color.white));
			holder.titleView.setTextSize(26);
			holder.titleView.getPaint().setFakeBoldText(true);
		} else {
			holder.titleView.setTextSize(18);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.not_select_text));
			holder.titleView.getPaint().setFakeBoldText(false);
		}
		holder.titleView.setText(items.get(position));
		return view;
	}

	public static class TextItemHolder {
		@ViewInject(R.id.title)
		public TextView titleView;
	}

}
