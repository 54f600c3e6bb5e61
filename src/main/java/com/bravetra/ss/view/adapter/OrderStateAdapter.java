/*
 * Shows an order's history of states as a list, one row per state, giving its description and the
 * time it finished. Rows reuse their views through a holder that xUtils injects. The last row
 * hides its two hint texts; every other row shows them.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.OrderState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderStateAdapter extends BaseAdapter {
    private Context context;
    /**
     * The empty list is replaced by the constructor's argument, which may be null. getCount then
     * reports zero rows.
     */
    private List<OrderState> orders = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private LayoutInflater inflater;

    public OrderStateAdapter(Context context, List<OrderState> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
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
        StateViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_state_list_item, null);
            holder = new StateViewHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (StateViewHolder) convertView.getTag();
        }
        // Both branches set the same description into all three text views.
        if (position % 2 == 0) {
            holder.stateText.setText(orders.get(position).getDescription());
            holder.hintText.setText(orders.get(position).getDescription());
            holder.hintTopText.setText(orders.get(position).getDescription());
        } else {
            holder.stateText.setText(orders.get(position).getDescription());
            holder.hintText.setText(orders.get(position).getDescription());
            holder.hintTopText.setText(orders.get(position).getDescription());
        }
        // Visibility is set on both paths because a recycled view may still carry GONE from having
        // been the last row.
        if (position == getCount() - 1) {
            holder.hintText.setVisibility(View.GONE);
            holder.hintTopText.setVisibility(View.GONE);
        } else {
            holder.hintText.setVisibility(View.VISIBLE);
            holder.hintTopText.setVisibility(View.VISIBLE);
        }
        // The finish time uses the same 24-hour pattern with seconds, in the default locale.
        holder.timeText.setText(dateFormat.format(orders.get(position).getFinishDt()));
        return convertView;
    }

    public static class StateViewHolder {
        @ViewInject(R.id.image)
        public ImageView image;
        @ViewInject(R.id.show_state_tv)
        public TextView stateText;
        @ViewInject(R.id.show_time_tv)
        public TextView timeText;
        @ViewInject(R.id.hint_tv)
        public TextView hintText;
        @ViewInject(R.id.hint_top_tv)
        public TextView hintTopText;
    }
}
