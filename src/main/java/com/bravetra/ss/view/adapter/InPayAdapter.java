/*
 * Shows InPay records in rows of the query_social_main_company_list_item layout, reusing that
 * layout's six text views for other data. The month column gets the pay date, pensio the service
 * type, medical the increase amount, unemployment the person pay, birth the company pay and injury
 * the arrive date. A row is inflated and its holder injected only when no recycled view is given,
 * and otherwise the holder comes from the tag. The person-pay and company-pay views are hidden
 * when their value is empty, and rows alternate gray and white backgrounds by position.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.InPay;

import java.util.List;

/**
 * @function: 用于社保缴纳详情展示的list的适配器
 */
public class InPayAdapter extends BaseAdapter {
    private List<InPay> inPays;
    private Context context;
    private LayoutInflater inflater;

    public InPayAdapter(Context context, List<InPay> inPays) {
        this.context = context;
        this.inPays = inPays;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return inPays == null?0:inPays.size();
    }

    @Override
    public Object getItem(int position) {
        return inPays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InPayHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.query_social_main_company_list_item,null);
            holder = new InPayHolder();
            ViewUtils.inject(holder,convertView);
            convertView.setTag(holder);
        } else {
            holder = (InPayHolder) convertView.getTag();
        }
        holder.month.setText(inPays.get(position).getPayDate());
        holder.pensio.setText(inPays.get(position).getServiceType());
        holder.medical.setText(inPays.get(position).getIncreaseMoney());
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the column.
        // Visibility is set in both branches because a recycled row may have been hidden for an
        // earlier record.
        if(TextUtils.isEmpty(inPays.get(position).getPersionPay())){
            holder.unemployment.setVisibility(View.GONE);
        } else {
            holder.unemployment.setVisibility(View.VISIBLE);
        }
        if(TextUtils.isEmpty(inPays.get(position).getCompanyPay())){
            holder.birth.setVisibility(View.GONE);
        } else {
            holder.birth.setVisibility(View.VISIBLE);
        }
        // The text is written even when the view is hidden, so it is already correct if the view
        // is shown again later.
        holder.unemployment.setText(inPays.get(position).getPersionPay());
        holder.birth.setText(inPays.get(position).getCompanyPay());
        holder.injury.setText(inPays.get(position).getArriveDate());
        // Even positions (0, 2, 4) get the gray frame and odd ones the white frame. The background
        // is reset on every bind because recycled views keep their old one.
        if (position % 2 == 0) {
            convertView.setBackgroundResource(R.drawable.frame_top_gray_line);
        } else {
            convertView.setBackgroundResource(R.drawable.frame_top_white_line);
        }
        return convertView;
    }

    /**
     * The field names follow the layout ids, not the InPay values bound into them.
     */
    public static class InPayHolder {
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
