/*
 * Feeds a list of Citys objects to an Android list view, one row per city, showing the city name
 * in a single TextView. getView inflates a row and binds its holder through xUtils
 * ViewUtils.inject only when no recycled view is passed in. Otherwise it reads the holder back
 * from the view's tag. A city whose getIsPublish() returns "3" is drawn in the third_title color
 * and every other city in black.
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
import com.bravetra.ss.view.bean.Citys;

import java.util.List;

/**
 * @function: 城市选择列表
 */
public class CityAdapter extends BaseAdapter {
    private List<Citys> cities;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 城市列表
     * @param context
     * @param cities
     */
    public CityAdapter(Context context, List<Citys> cities) {
        this.context = context;
        this.cities = cities;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never asks getItem or getView for a
        // position.
        return cities == null?0:cities.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CityHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.selcet_city_list_item,null);
            holder = new CityHolder();
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityHolder) convertView.getTag();
        }
        // The color is set in both branches because a recycled row still carries the color of
        // whichever city it showed before. Calling equals on the "3" literal keeps a null
        // getIsPublish() from throwing.
        if("3".equals(cities.get(position).getIsPublish())){
            holder.title.setTextColor(context.getResources().getColor(R.color.third_title));
        }else{
            holder.title.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.title.setText(cities.get(position).getCity());
        return convertView;
    }

    public static class CityHolder {
        /**
         * ViewUtils.inject fills this field from the view with id title inside the inflated row.
         */
        @ViewInject(R.id.title)
        public TextView title;
    }
}
