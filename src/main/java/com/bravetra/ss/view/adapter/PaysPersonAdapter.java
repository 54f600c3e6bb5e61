/*
 * Lists Pays records in the person row layout with four columns: date, pension, medical and
 * unemployment, shown as the record's raw strings. A row is inflated and its holder injected only
 * when no recycled view is passed in, and otherwise the holder is taken from the view's tag. Row
 * backgrounds alternate gray and white by position.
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
import com.bravetra.ss.view.bean.Pays;

import java.util.List;

public class PaysPersonAdapter extends BaseAdapter {
    private List<Pays> pays;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 缴纳个人
     *
     * @param context
     * @param pays
     */
    public PaysPersonAdapter(Context context, List<Pays> pays) {
        this.context = context;
        this.pays = pays;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never calls getItem or getView.
        return pays == null ? 0 : pays.size();
    }

    @Override
    public Object getItem(int position) {
        return pays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaysPersonHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.query_social_main_person_list_item, null);
            holder = new PaysPersonHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PaysPersonHolder) convertView.getTag();
        }
        // The strings are shown unchanged, with no parsing or unit added, unlike the detail list.
        holder.month.setText(pays.get(position).getDate());
        holder.pensio.setText(pays.get(position).getPensio());
        holder.medical.setText(pays.get(position).getMedical());
        holder.unemployment.setText(pays.get(position).getUnemployment());
        // Position 0 is gray and 1 is white, alternating down the list. The background is set on
        // every bind because recycled views keep their old one.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.frame_top_gray_line);
        } else {
            convertView.setBackgroundResource(R.drawable.frame_top_white_line);
        }
        return convertView;
    }

    /**
     * ViewUtils.inject binds these four fields by id from query_social_main_person_list_item.
     */
    public static class PaysPersonHolder {
        @ViewInject(R.id.mounth_tv)
        public TextView month;
        @ViewInject(R.id.pensio_tv)
        public TextView pensio;
        @ViewInject(R.id.medical_tv)
        public TextView medical;
        @ViewInject(R.id.unemployment_tv)
        public TextView unemployment;
    }

}
