/*
 * Shows a list of orders as rows, choosing each row's texts, paid-state icon and action buttons
 * from the order's numeric state, and sends button taps to the matching screen. getView reuses a
 * row's views through a holder, runs bindTexts, bindPayIcon and bindStateButtons in turn, and
 * gives each of the four action buttons a fresh OrderButtonListener that carries the row's order
 * and position. Buy and re-order taps go through checkService, which asks the server whether the
 * service can still be shown before it opens the service's detail screen. The pay button passes on
 * a countdown worked out against createTime, and addOrders shifts appended orders so they share
 * that same base.
 */
package com.bravetra.ss.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.OrderList;
import com.bravetra.ss.view.bean.http.CheckServiceResponse;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.request.CheckServiceTask;
import com.bravetra.ss.view.ui.activity.CommentActivity;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.MyInsuredDetailActivity;
import com.bravetra.ss.view.ui.activity.MyInsuredListActivity;
import com.bravetra.ss.view.ui.activity.OnLinePayActivity;
import com.bravetra.ss.view.ui.activity.SkuDetailActivity;
import com.bravetra.ss.view.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * One formatter serves every row in bindTexts, giving a 24-hour date and time with seconds in
     * the device's default locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private LayoutInflater inflater;
    private final long createTime;
    /**
     * Public and shared with addOrders, which appends to it. getCount accepts null, but getItem,
     * getView and addOrders call into the list, so any list given here must be non-null and
     * modifiable before rows are drawn or pages are added.
     */
    public List<OrderList> orders;

    public OrderListAdapter(Context context, List<OrderList> orders) {
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(context);
        // Taken once per adapter and never reset. Every row measures its remaining pay time from
        // this one moment; addOrders moves the durations of the rows it appends back to it.
        createTime = System.currentTimeMillis();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows empty and never calls getView.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position. Because addOrders only appends, rows already on screen keep
        // their ids when more pages arrive.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder;
        // Only a newly inflated row is injected and tagged. A recycled row gets its holder back
        // from the tag, so the findViewById work is done once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_list_item, null);
            holder = new OrderViewHolder();
            // Fills each @ViewInject field of the holder from the matching view id inside the
            // inflated row.
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // The three binders below set texts, icon, button visibility and button labels again on
        // every call, because a recycled row still shows whatever the last order left there.
        OrderList order = orders.get(position);
        bindTexts(order, holder);
        bindPayIcon(order, holder);
        bindStateButtons(order, holder);
        // A new listener is built on every bind so that a recycled row's buttons act on the order
        // now shown, not on the order the row was first made for.
        holder.uploadButton.setOnClickListener(new OrderButtonListener(order, holder, position));
        holder.seeDataButton.setOnClickListener(new OrderButtonListener(order, holder, position));
        holder.buyButton.setOnClickListener(new OrderButtonListener(order, holder, position));
        holder.payButton.setOnClickListener(new OrderButtonListener(order, holder, position));
        return convertView;
    }

    /**
     * Used both by the buy button and by the pay button of an expired order (state 7). The
     * server's answer, not the order, decides whether the detail screen opens.
     */
    private void checkService(String orderId) {

        new CheckServiceTask(context, null, true, orderId + "") {
            @Override
            public void onCheckService(CheckServiceResponse response, String msg) {
                // Only isShow equal to 2 counts as available. Any other value shows the sku_off
                // toast and opens nothing.
                if (2 == response.getIsShow()) {
                    // The steps run in this order: close every activity except MainTabActivity,
                    // post the event, then open SkuDetailActivity. The service id comes from the
                    // response.
                    App.manager.finishAllExcept(MainTabActivity.class);
                    EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_SMALL", null);
                    Intent intent = new Intent(OrderListAdapter.this.context, SkuDetailActivity.class);
                    intent.putExtra("serviceId", response.getServiceId());
                    OrderListAdapter.this.context.startActivity(intent);
                } else {
                    ToastUtils.showToast(OrderListAdapter.this.context, OrderListAdapter.this.context.getString(R.string.sku_off));
                }
            }

            @Override
            public void onBackSuccess(Data data, String msg) {
                // The data must be a CheckServiceResponse, or the cast throws.
                onCheckService((CheckServiceResponse) data, msg);
            }
        }.execute();
    }

    /**
     * One class serves all four buttons and tells them apart by view id. position is kept so it
     * can serve as the request code when the comment screen is opened.
     */
    public class OrderButtonListener implements View.OnClickListener {
        private final OrderList order;
        private final OrderViewHolder holder;
        private final int position;

        public OrderButtonListener(OrderList order, OrderViewHolder holder, int position) {
            this.order = order;
            this.holder = holder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // This stays null for the re-order and comment paths and for any other view id, so the
            // startActivity at the end runs only for upload, see-data and pay.
            Intent intent = null;

            switch (v.getId()) {
                case R.id.uplode_data_btn://填写信息
                    intent = new Intent(context, MyInsuredListActivity.class);
                    intent.putExtra("orderId", order.getId());
                    // Passes onlyClose as true along with the order id.
                    intent.putExtra("onlyClose", true);
                    break;
                case R.id.see_data_btn:
                    intent = new Intent(context, MyInsuredDetailActivity.class);
                    // Opens the bound insured person's details in read-only mode. bindStateButtons
                    // shows this button only when that id is not empty.
                    intent.putExtra("canEdit", false);
                    intent.putExtra("id", order.getInsuredPersonId());
                    break;
                // One button does three jobs. Its action here must match the text bindStateButtons
                // gives it: state 1 pays, 7 re-orders, 5 or 6 opens the comment screen. Any other
                // state does nothing.
                case R.id.pay_btn:

                    // 1 订单已创建(支付) 7 订单失效(重新下单) 5 订单已完成、6 订单关闭(服务评价)
                    if (1 == order.getOrderState()) {//待支付
                        intent = new Intent(context, OnLinePayActivity.class);
                        intent.putExtra("orderId", order.getId());
                        // The time left is the order's duration less the time since createTime.
                        // For example, a duration of 900000 ms tapped 60000 ms after the adapter
                        // was made passes 840000 ms to the pay screen.
                        intent.putExtra("duration", order.getDuration() - (System.currentTimeMillis() - createTime));
                        intent.putExtra("payPrice", order.getActualPrice());
                    } else if (7 == order.getOrderState()) {//失效重新购买
                        // checkService starts its own screen when the server allows it, so intent
                        // stays null here.
                        checkService(order.getId());
                    } else if (5 == order.getOrderState() || 6 == order.getOrderState()) {//评价
                        // The row position serves as the request code so the hosting activity can
                        // tell which row the result belongs to. The cast means context must be an
                        // Activity for this path.
                        Intent commentIntent = new Intent(context, CommentActivity.class);
                        commentIntent.putExtra("orderId", order.getId());
                        ((Activity) context).startActivityForResult(commentIntent, position);
                    }

                    break;
                case R.id.buy_btn://购买
                    checkService(order.getId());
                    break;
            }
            if (intent != null)
                context.startActivity(intent);
        }
    }

    /**
     * For states 1 to 7, sets the state label and its colour and the visibility of all five
     * buttons. INVISIBLE keeps a button's space in the layout, while GONE removes it. The pay
     * button's text and background switch between paying (yellow) and commenting or re-ordering
     * (blue).
     */
    private void bindStateButtons(OrderList order, OrderViewHolder holder) {
        switch (order.getOrderState()) {
            case 1://订单已创建(待支付)
                holder.state.setText("订单已创建");//待支付
                holder.state.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.nullDataButton.setVisibility(View.GONE);
                holder.uploadButton.setVisibility(View.GONE);
                holder.seeDataButton.setVisibility(View.INVISIBLE);
                holder.buyButton.setVisibility(View.INVISIBLE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setText("支付");
                holder.payButton.setBackgroundResource(R.drawable.yellow_btn_bg_circle_radius);
                break;
            case 2://等待选择参保人(待填写信息)
                holder.state.setText("等待选择参保人");
                holder.state.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.nullDataButton.setVisibility(View.INVISIBLE);
                holder.uploadButton.setVisibility(View.VISIBLE);
                holder.seeDataButton.setVisibility(View.GONE);
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                break;
            case 3://等待服务商确认
                holder.state.setText("等待服务商确认");
                holder.state.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.nullDataButton.setVisibility(View.GONE);
                holder.uploadButton.setVisibility(View.INVISIBLE);
                // See-data appears only when an insured person id is bound, since that id is what
                // the button opens.
                if (!TextUtils.isEmpty(order.getInsuredPersonId())) {//已绑定参保人id
                    holder.seeDataButton.setVisibility(View.VISIBLE);
                } else {//资料为空
                    holder.seeDataButton.setVisibility(View.INVISIBLE);
                }
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                break;
            case 4://业务办理中(服务中)
                holder.state.setText("业务办理中");
                holder.state.setTextColor(context.getResources().getColor(R.color.yellow));
                holder.nullDataButton.setVisibility(View.GONE);
                holder.uploadButton.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(order.getInsuredPersonId())) {//已绑定参保人id
                    holder.seeDataButton.setVisibility(View.VISIBLE);
                } else {//资料为空
                    holder.seeDataButton.setVisibility(View.INVISIBLE);
                }
                holder.buyButton.setVisibility(View.VISIBLE);
                holder.payButton.setVisibility(View.GONE);
                break;
            case 5://订单已完成
                holder.state.setText("订单已完成");
                holder.state.setTextColor(context.getResources().getColor(R.color.yellow));
                // Once appraised, the pay slot is GONE. Otherwise it turns into the comment entry,
                // which onClick handles for state 5.
                if (1 == order.getIsAppraised()) {//已评价
                    holder.nullDataButton.setVisibility(View.GONE);
                    holder.uploadButton.setVisibility(View.INVISIBLE);
                    if (!TextUtils.isEmpty(order.getInsuredPersonId())) {//已绑定参保人id
                        holder.seeDataButton.setVisibility(View.VISIBLE);
                    } else {//资料为空
                        holder.seeDataButton.setVisibility(View.INVISIBLE);
                    }
                    holder.buyButton.setVisibility(View.VISIBLE);
                    holder.payButton.setVisibility(View.GONE);
                } else {
                    holder.nullDataButton.setVisibility(View.GONE);
                    holder.uploadButton.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(order.getInsuredPersonId())) {//已绑定参保人id
                        holder.seeDataButton.setVisibility(View.VISIBLE);
                    } else {//资料为空
                        holder.seeDataButton.setVisibility(View.INVISIBLE);
                    }
                    holder.buyButton.setVisibility(View.VISIBLE);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.payButton.setText("服务评价");
                    holder.payButton.setBackgroundResource(R.drawable.blue_btn_bg_circle_radius);
                }
                break;
            case 6://订单关闭
                holder.state.setText("订单关闭");
                holder.state.setTextColor(context.getResources().getColor(R.color.second_title));
                // A closed order that is already appraised has no action left, so every button is
                // hidden.
                if (1 == order.getIsAppraised()) {//已评价
                    holder.nullDataButton.setVisibility(View.GONE);
                    holder.uploadButton.setVisibility(View.GONE);
                    holder.seeDataButton.setVisibility(View.INVISIBLE);
                    holder.buyButton.setVisibility(View.INVISIBLE);
                    holder.payButton.setVisibility(View.INVISIBLE);
                } else {
                    holder.nullDataButton.setVisibility(View.GONE);
                    holder.uploadButton.setVisibility(View.GONE);
                    holder.seeDataButton.setVisibility(View.INVISIBLE);
                    holder.buyButton.setVisibility(View.INVISIBLE);
                    holder.payButton.setVisibility(View.VISIBLE);
                    holder.payButton.setText("服务评价");
                    holder.payButton.setBackgroundResource(R.drawable.blue_btn_bg_circle_radius);
                }
                break;
            case 7://订单失效(重新下单)
                holder.state.setText("订单失效");
                holder.state.setTextColor(context.getResources().getColor(R.color.second_title));
                holder.nullDataButton.setVisibility(View.GONE);
                holder.uploadButton.setVisibility(View.GONE);
                holder.seeDataButton.setVisibility(View.INVISIBLE);
                holder.buyButton.setVisibility(View.INVISIBLE);
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setText("重新下单");
                holder.payButton.setBackgroundResource(R.drawable.blue_btn_bg_circle_radius);
                break;
        }
    }

    /**
     * The whole body sits in one try block. Any exception is only printed, and it stops the fields
     * after it, so those views keep what the recycled row last showed.
     */
    private void bindTexts(OrderList order, OrderViewHolder holder) {

        try {
            holder.orderTime.setText(dateFormat.format(order.getCreateDt()));

            holder.serviceContent.setText(order.getServiceName());

            holder.company.setText(order.getMallName());

            // A null name clears the view instead of leaving the text of the order this row last
            // showed.
            if (order.getCustomerName() != null)
                holder.customer.setText(context.getString(R.string.customer_service) + order.getCustomerName());
            else
                holder.customer.setText("");
            if (order.getInsuredPerson() != null)
                holder.insuredPerson.setText(context.getString(R.string.insured_person) + order.getInsuredPerson());
            else
                holder.insuredPerson.setText("");
            if (order.getActualPrice() != null) {
                // The price string is parsed and shown with two decimals. "12.5" becomes "￥12.50",
                // or "￥12,50" in a locale that uses a decimal comma. A string that does not parse
                // throws, and the catch below takes it.
                double actual = Double.valueOf(order.getActualPrice());
                holder.price.setText("￥" + String.format(Locale.getDefault(), "%.2f", actual));
            } else {
                holder.price.setText("￥-");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * State 6 shows the pay-back icon, states 1 and 7 show no icon, and every other state value
     * shows the paid icon.
     */
    private void bindPayIcon(OrderList order, OrderViewHolder holder) {
        if (6 == order.getOrderState()) {//订单关闭
            holder.payStateIcon.setVisibility(View.VISIBLE);
            holder.payStateIcon.setBackgroundResource(R.drawable.pay_back_icon);
        } else if (7 == order.getOrderState() || 1 == order.getOrderState()) {//订单已创建、订单失效 无标签
            holder.payStateIcon.setVisibility(View.GONE);
        } else {//已支付
            holder.payStateIcon.setVisibility(View.VISIBLE);
            holder.payStateIcon.setBackgroundResource(R.drawable.pay_success_icon);
        }
    }

    public static class OrderViewHolder {
        @ViewInject(R.id.null_data_btn)
        public Button nullDataButton;
        @ViewInject(R.id.uplode_data_btn)
        public Button uploadButton;
        @ViewInject(R.id.see_data_btn)
        public Button seeDataButton;
        @ViewInject(R.id.buy_btn)
        public Button buyButton;
        @ViewInject(R.id.pay_btn)
        public Button payButton;
        @ViewInject(R.id.order_state_tv)
        public TextView state;
        @ViewInject(R.id.order_time_tv)
        public TextView orderTime;
        @ViewInject(R.id.order_content_tv)
        public TextView serviceContent;
        @ViewInject(R.id.order_company_tv)
        public TextView company;
        @ViewInject(R.id.order_insured_tv)
        public TextView insuredPerson;
        @ViewInject(R.id.order_customer_tv)
        public TextView customer;
        @ViewInject(R.id.order_price_tv)
        public TextView price;
        @ViewInject(R.id.pay_state_iv)
        public ImageView payStateIcon;
    }

    /**
     * A null page is ignored. Otherwise the given order objects are changed in place before they
     * are appended, so passing the same objects twice shifts their durations twice.
     */
    public void addOrders(List<OrderList> moreData) {
        if (moreData != null) {
            // Each duration counts from now, so the time since createTime is added to it.
            long elapsed = System.currentTimeMillis() - createTime;
            for (OrderList order : moreData) {
                // Example: a page loaded 30000 ms after createTime with a duration of 600000 ms is
                // stored as 630000. A pay tap 10000 ms later passes 630000 − 40000 = 590000, which
                // is 600000 less the 10000 ms since loading.
                order.setDuration(order.getDuration() + elapsed);
            }
            orders.addAll(moreData);
            // Tells the list to call getCount again and redraw, so the appended rows appear.
            notifyDataSetChanged();
        }
    }
}
