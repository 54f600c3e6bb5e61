/*
 * Shows a list of insurance policy orders. Each row has a title and order code, plus up to five
 * optional fields. getView reuses a row's views through an injected holder and hands the row's
 * PolicyOrder to bindOrder. bindOrder hides the whole sub-layout of each empty field. For each
 * field that has a value, it shows the sub-layout again and fills it in.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.PolicyOrder;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PolicyOrderAdapter extends BaseAdapter {
    private Context context;
    private List<PolicyOrder> orders;
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LayoutInflater inflater;

    public PolicyOrderAdapter(Context context, List<PolicyOrder> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked for one.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PolicyViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.policy_order_list_item, null);
            holder = new PolicyViewHolder();
            // Injection runs once per inflated row. Recycled rows get the holder back from the
            // view's tag.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PolicyViewHolder) convertView.getTag();
        }
        PolicyOrder order = orders.get(position);
        bindOrder(order, holder);
        return convertView;
    }

    /**
     * Each optional field sets its visibility on both branches, because a recycled row may have
     * hidden that layout for the previous order. TextUtils.isEmpty treats null and "" alike, so
     * either hides the field.
     */
    private void bindOrder(PolicyOrder order, PolicyViewHolder holder) {
        // Any exception is printed and stops the steps after it, so the order code and title at
        // the end are set only when every earlier step succeeds.
        try {
            if (TextUtils.isEmpty(order.getPolicyNo())) {
                holder.policyNumRl.setVisibility(View.GONE);
            } else {
                holder.policyNumRl.setVisibility(View.VISIBLE);
                holder.policyNumTv.setText(order.getPolicyNo());
            }
            // Only the start date decides whether the range is shown. The end date is joined after
            // it as it is, with the fixed words for start and end of day between them.
            if (TextUtils.isEmpty(order.getStartDate())) {
                holder.dateRl.setVisibility(View.GONE);
            } else {
                holder.dateRl.setVisibility(View.VISIBLE);
                holder.dateTv.setText(order.getStartDate() + "零时 至" + order.getEndDate() + "二十四时");
            }
            if (TextUtils.isEmpty(order.getAmount())) {
                holder.priceRl.setVisibility(View.GONE);
            } else {
                holder.priceRl.setVisibility(View.VISIBLE);
                // The yuan string resource acts as a format pattern, with the amount string as its
                // single argument.
                holder.priceTv.setText(String.format(Locale.getDefault(), context.getString(R.string.yuan), order.getAmount()));
            }
            if (TextUtils.isEmpty(order.getPolicyholders())) {
                holder.personRl.setVisibility(View.GONE);
            } else {
                holder.personRl.setVisibility(View.VISIBLE);
                holder.personTv.setText(order.getPolicyholders());
            }
            if (TextUtils.isEmpty(order.getInsured())) {
                holder.otherPersonRl.setVisibility(View.GONE);
            } else {
                holder.otherPersonRl.setVisibility(View.VISIBLE);
                holder.otherPersonTv.setText(order.getInsured());
            }
            if (TextUtils.isEmpty(order.getInsured())) {
                holder.otherPersonRl.setVisibility(View.GONE);
            } else {
                holder.otherPersonRl.setVisibility(View.VISIBLE);
                holder.otherPersonTv.setText(order.getInsured());
            }
            // The code and the title are always set, whether or not the optional fields are shown.
            holder.codeTv.setText(order.getOrderCode());
            holder.title.setText(order.getCiName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class PolicyViewHolder {
        @ViewInject(R.id.title)
        public TextView title;
        @ViewInject(R.id.policy_num_rl)
        public RelativeLayout policyNumRl;
        @ViewInject(R.id.policy_num_tv)
        public TextView policyNumTv;
        @ViewInject(R.id.date_rl)
        public RelativeLayout dateRl;
        @ViewInject(R.id.date_tv)
        public TextView dateTv;
        @ViewInject(R.id.price_rl)
        public RelativeLayout priceRl;
        @ViewInject(R.id.price_tv)
        public TextView priceTv;
        @ViewInject(R.id.person_rl)
        public RelativeLayout personRl;
        @ViewInject(R.id.person_tv)
        public TextView personTv;
        @ViewInject(R.id.other_person_rl)
        public RelativeLayout otherPersonRl;
        @ViewInject(R.id.other_person_tv)
        public TextView otherPersonTv;
        @ViewInject(R.id.code_tv)
        public TextView codeTv;
    }
}
