/*
 * Shows a list of plain strings in the city-list row layout and marks one row as selected.
 * selectedIndex comes from the constructor or from setSelectedIndex, which refreshes the list.
 * setLines picks a two-line title when given 2 and a one-line title for any other value. Rows are
 * recycled through the holder stored in each view's tag.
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

/**
 * @function: 城市选择列表
 */
public class StringListAdapter extends BaseAdapter {
    private List<String> items;
    private Context context;
    private LayoutInflater inflater;
    private int selectedIndex;
    /**
     * 0 by default, so titles are one line until setLines(2) is called.
     */
    private int lines = 0;

    /**
     * 城市列表
     *
     * @param context
     * @param items
     */
    public StringListAdapter(Context context, List<String> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        StringHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selcet_city_list_item, null);
            holder = new StringHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StringHolder) convertView.getTag();
        }
        // The line count is set in both branches because a recycled row may still have the other
        // setting.
        if (lines == 2) {
            holder.title.setLines(2);
        } else {
            holder.title.setLines(1);
        }
        holder.title.setText(items.get(position));
        // An index outside the list, such as -1, leaves every row unselected.
        if (selectedIndex == position) {
            holder.title.setSelected(true);
        } else {
            holder.title.setSelected(false);
        }
        return convertView;
    }

    /**
     * This does not call notifyDataSetChanged, so rows already on screen keep their line count
     * until they are bound again.
     */
    public void setLines(int lines) {
        this.lines = lines;
    }

    /**
     * This is an inner class, unlike the static holders in the other adapters. ViewUtils.inject
     * fills title from the view with id title.
     */
    public class StringHolder {
        @ViewInject(R.id.title)
        public TextView title;
    }

    /**
     * The refresh binds the visible rows again so the old row loses its selected state and the new
     * one gains it.
     */
    public void setSelectedIndex(int position) {
        this.selectedIndex = position;
        notifyDataSetChanged();
    }
}
