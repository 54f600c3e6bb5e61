/*
 * Displays Pays records one per row in the company row layout, filling all six columns. These are
 * date, pension, medical, unemployment, birth and injury-job, each shown as the record's string
 * value without formatting. A new row is inflated and its holder injected only when there is no
 * recycled view, and otherwise the holder is read back from the view's tag. Row backgrounds
 * alternate gray and white by position.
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

public class PaysCompanyAdapter extends BaseAdapter {
    private List<Pays> pays;
    private Context context;
    private LayoutInflater inflater;

    public PaysCompanyAdapter(Context context, List<Pays> pays) {
        this.context = context;
        this.pays = pays;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return pays == null?0:pays.size();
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
        PaysCompanyHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.query_social_main_company_list_item,null);
            holder = new PaysCompanyHolder();
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        } else {
            holder = (PaysCompanyHolder) convertView.getTag();
        }
        // Values are set without conversion, so whatever text the record holds, including an empty
        // string, is shown as is.
        holder.month.setText(pays.get(position).getDate());
        holder.pensio.setText(pays.get(position).getPensio());
        holder.medical.setText(pays.get(position).getMedical());
        holder.unemployment.setText(pays.get(position).getUnemployment());
        holder.birth.setText(pays.get(position).getBirth());
        holder.injury.setText(pays.get(position).getInjuryJob());
        // Position 0 is gray, 1 white, 2 gray, and so on. The background is set on every bind
        // because recycled views keep the previous one.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.frame_top_gray_line);
        } else {
            convertView.setBackgroundResource(R.drawable.frame_top_white_line);
        }
        return convertView;
    }

    /**
     * ViewUtils.inject binds each field to the view with the matching id in
     * query_social_main_company_list_item.
     */
    public static class PaysCompanyHolder {
        @ViewInject(R.id.mounth_tv)
        public TextView month;
        @ViewInject(R.id.pensio_tv)
        public TextView pensio;
        @ViewInject(R.id.medical_tv)
        public TextView medical;
        @ViewInject(R.id.unemployment_tv)
        public TextView unemployment;
        @ViewInject(R.id.birth_tv)
        public TextView birth;
        @ViewInject(R.id.injury_tv)
        public TextView injury;
    }

}
