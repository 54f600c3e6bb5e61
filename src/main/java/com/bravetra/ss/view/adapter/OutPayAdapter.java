/*
 * Lists OutPay records in the same row layout and holder shape used for the InPay list. Only some
 * columns show data: month gets the arrive date, pensio the service type and medical the decrease
 * amount. The unemployment and birth views are hidden on every bind. Rows are recycled through the
 * tagged holder, and backgrounds alternate gray and white by position.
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
import com.bravetra.ss.view.bean.OutPay;

import java.util.List;

/**
 * @function: 用于社保缴纳详情展示的list的适配器
 */
public class OutPayAdapter extends BaseAdapter {
    private List<OutPay> outPays;
    private Context context;
    private LayoutInflater inflater;

    public OutPayAdapter(Context context, List<OutPay> outPays) {
        this.context = context;
        this.outPays = outPays;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return outPays == null?0:outPays.size();
    }

    @Override
    public Object getItem(int position) {
        return outPays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutPayHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.query_social_main_company_list_item,null);
            holder = new OutPayHolder();
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        } else {
            holder = (OutPayHolder) convertView.getTag();
        }
        holder.month.setText(outPays.get(position).getArriveDate());
        holder.pensio.setText(outPays.get(position).getServiceType());
        holder.medical.setText(outPays.get(position).getDecreaseMoney());
        // The decrease cause is written into the unemployment view, but that view is hidden right
        // after on every bind.
        holder.unemployment.setText(outPays.get(position).getDecreaseCause());
        // Both views are hidden regardless of the record, so no row from this adapter ever shows
        // these two columns.
        holder.unemployment.setVisibility(View.GONE);
        holder.birth.setVisibility(View.GONE);
        // Even positions are gray and odd ones white. This is reset each bind so recycled rows
        // take the right stripe.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.frame_top_gray_line);
        } else {
            convertView.setBackgroundResource(R.drawable.frame_top_white_line);
        }
        return convertView;
    }

    /**
     * This holder has the same layout ids as the other company-layout holders. The injury field is
     * injected but getView never writes to it.
     */
    public static class OutPayHolder {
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
