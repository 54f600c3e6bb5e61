/*
 * Feeds an ExpandableListView with cities grouped under letters. Each LetterCitys in the list is
 * one group: its header shows the letter, and the entries of its getLetterList are that group's
 * children. Group and child rows are inflated once and then recycled through a holder kept in the
 * view's tag, whose fields ViewUtils fills from the @ViewInject ids. updateCities swaps in a new
 * list and refreshes the widget.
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
import com.bravetra.ss.view.bean.LetterCitys;

import java.util.List;

public class CityLetterAdapter extends BaseExpandableListAdapter {

    /**
     * The list is kept by reference. A null list reports zero groups, and group and child
     * positions index straight into it.
     */
    private List<LetterCitys> cities;
    private LayoutInflater inflater;
    private Context context;

    public CityLetterAdapter(Context context, List<LetterCitys> cities) {
        this.cities = cities;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose city list is null reports zero children, so only its letter header is
        // shown.
        return cities.get(groupPosition).getLetterList() == null ? 0 : cities.get(groupPosition).getLetterList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cities.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cities.get(groupPosition).getLetterList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which fits hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child's id comes from the city itself.
        return cities.get(groupPosition).getLetterList().get(childPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CityGroupHolder holder;
        // On first use the layout is inflated and the injected holder is stored as the view's tag.
        // A recycled view reuses that holder, so view lookup happens only once per view.
        if (convertView == null) {
            holder = new CityGroupHolder();
            convertView = View.inflate(context, R.layout.expand_letter_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityGroupHolder) convertView.getTag();
        }
        holder.letterText.setText(cities.get(groupPosition).getLetter());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        CityChildHolder holder;
        if (convertView == null) {
            holder = new CityChildHolder();
            convertView = View.inflate(context, R.layout.expand_letter_child_item, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityChildHolder) convertView.getTag();
        }
        holder.titleText.setText(cities.get(groupPosition).getLetterList().get(childPosition).getCity());
        // The warning label shows only when the child's getIsPublish is exactly "3". The else
        // branch must hide it again, because a recycled row may still be showing it from another
        // city.
        if ("3".equals(cities.get(groupPosition).getLetterList().get(childPosition).getIsPublish())) {
            holder.warnText.setVisibility(View.VISIBLE);
        } else {
            holder.warnText.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * This replaces the list reference rather than copying it. notifyDataSetChanged makes the
     * widget re-read the counts and rebind the visible rows.
     */
    public void updateCities(List<LetterCitys> cities) {
        this.cities = cities;
        notifyDataSetChanged();
    }

    /**
     * ViewUtils.inject sets this holder's field from its annotated view id.
     */
    class CityGroupHolder {
        @ViewInject(R.id.letter_tv)
        public TextView letterText;
    }

    class CityChildHolder {
        @ViewInject(R.id.title)
        public TextView titleText;
        @ViewInject(R.id.warn_tv)
        public TextView warnText;
    }
}
