/*
 * Lists coupons one per row, recycling rows through a holder kept in the view's tag and injected
 * by ViewUtils. getView hands each coupon to bindView, which sets the texts, a dotted expiry date
 * and the overlay layout. When the adapter is built with showSelect, bindView also sets a
 * selection marker, which is on only for the coupon whose id matches selectedId. setSelectedId
 * changes that id and rebinds the visible rows.
 */
package com.bravetra.ss.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CouponAdapter extends BaseAdapter {

    private Context context;
    private List<Coupon> coupons;
    /**
     * One formatter serves the whole adapter and is reused for every row's expiry text. It writes
     * a four-digit year, a two-digit month and a two-digit day joined by dots, using the device
     * locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
    private LayoutInflater inflater;
    private boolean showSelect;
    private String selectedId;

    public CouponAdapter(Context context, List<Coupon> coupons, boolean showSelect, String selectedId) {
        this.context = context;
        this.coupons = coupons;
        this.showSelect = showSelect;
        this.selectedId = selectedId;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still expect a non-null list and a
        // valid position.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.coupon_list_item, null);
            holder = new CouponHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (CouponHolder) convertView.getTag();
        }
        bindView(coupons.get(position), holder);
        return convertView;
    }

    private void bindView(Coupon coupon, CouponHolder holder) {
        if (showSelect) {
            holder.selectView.setVisibility(View.VISIBLE);
            // A null or empty selectedId leaves every marker unselected; otherwise only the coupon
            // whose getId equals it is marked. Both branches set the state because the row may be
            // a recycled one.
            if (!TextUtils.isEmpty(selectedId) && selectedId.equals(coupon.getId())) {
                holder.selectView.setSelected(true);
            } else {
                holder.selectView.setSelected(false);
            }
        } else {
            holder.selectView.setVisibility(View.GONE);
        }
        // The cant_select overlay is hidden only when the status is "0". Any other status,
        // including null, shows it.
        if ("0".equals(coupon.getStatus())) {
            holder.unavailableLayout.setVisibility(View.GONE);
        } else {
            holder.unavailableLayout.setVisibility(View.VISIBLE);
        }
        holder.priceText.setText(coupon.getMoney());
        holder.nameText.setText(coupon.getCouponName());
        holder.descText.setText(coupon.getCouponDesc());
        // The formatted expiry date follows a fixed text label.
        holder.timeText.setText("有效期至:" + dateFormat.format(coupon.getExpiredTime()));
    }

    /**
     * Only the stored id changes and the list is untouched. notifyDataSetChanged rebinds the
     * visible rows so the marker moves to the new coupon.
     */
    public void setSelectedId(String id) {
        this.selectedId = id;
        notifyDataSetChanged();
    }

    public static class CouponHolder {
        @ViewInject(R.id.price_tv)
        private TextView priceText;
        @ViewInject(R.id.select_coupon_tv)
        private TextView selectView;
        @ViewInject(R.id.name_tv)
        private TextView nameText;
        @ViewInject(R.id.other_tv)
        private TextView descText;
        @ViewInject(R.id.time_tv)
        private TextView timeText;
        @ViewInject(R.id.cant_select_ll)
        private LinearLayout unavailableLayout;
    }
}
