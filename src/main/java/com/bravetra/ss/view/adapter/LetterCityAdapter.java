/*
 * Feeds an ExpandableListView with cities grouped by letter. Each FundLetterCitys is a group that
 * shows its letter, and its letter list supplies child rows with a city name and a warning marker.
 * Group and child rows are recycled through holders stored in the view tag. setLetters swaps the
 * whole data set and triggers a redraw.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.FundLetterCitys;

import java.util.List;

/**
 * 按首字母分组的城市列表
 */
public class LetterCityAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<FundLetterCitys> letters;
	private LayoutInflater inflater;

	public LetterCityAdapter(Context context, List<FundLetterCitys> letters) {
		this.letters = letters;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		// A null letters list yields zero groups, so setLetters(null) empties the view.
		return letters == null ? 0 : letters.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group whose letter list is null reports zero children, so the view never asks it for a
		// child row.
		return letters.get(groupPosition).getLetterList() == null ? 0 : letters.get(groupPosition).getLetterList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return letters.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return letters.get(groupPosition).getLetterList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids come from the city id, not the position.
		return letters.get(groupPosition).getLetterList().get(childPosition).getCityId();
	}

	/**
	 * Ids are not declared stable, so the list does not use the city-based child ids to keep rows
	 * across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LetterViewHolder holder;
		if (convertView == null) {
			holder = new LetterViewHolder();
			// The holder is injected only after the row is inflated, so its annotated fields can
			// find their views.
			convertView = View.inflate(context, R.layout.expand_letter_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (LetterViewHolder) convertView.getTag();
		}
		holder.letterView.setText(letters.get(groupPosition).getLetter());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CityViewHolder holder;
		if (convertView == null) {
			holder = new CityViewHolder();
			convertView = View.inflate(context, R.layout.expand_letter_child_item, null);
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		holder.titleView.setText(letters.get(groupPosition).getLetterList().get(childPosition).getCityName());
		// Only cities whose isPublish equals "3" show the warning view. All others set it to GONE,
		// which resets a recycled row.
		if ("3".equals(letters.get(groupPosition).getLetterList().get(childPosition).getIsPublish())) {
			holder.warnView.setVisibility(View.VISIBLE);
		} else {
			holder.warnView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Keeps the passed list itself, so later changes to that list show on the next redraw.
	 */
	public void setLetters(List<FundLetterCitys> letters) {
		this.letters = letters;
		notifyDataSetChanged();
	}

	class LetterViewHolder {
		@ViewInject(R.id.letter_tv)
		public TextView letterView;
	}

	class CityViewHolder {
		@ViewInject(R.id.title)
		public TextView titleView;
		@ViewInject(R.id.warn_tv)
		public TextView warnView;
	}
}
