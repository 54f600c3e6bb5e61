/*
 * Lists the user's coupons for one service so that one can be picked and returned to the caller as
 * an activity result. It also lets a redemption code be exchanged for a new coupon through a
 * dialog. loadCoupons fetches the list at start, on pull-to-refresh and after a successful
 * exchange, and each fetch replaces the adapter and marks the coupon id the caller passed in. The
 * loaded flag is cleared while a fetch runs, so a refresh is ignored until that fetch succeeds or
 * fails.
 */
package com.bravetra.ss.view.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.CouponAdapter;
import com.bravetra.ss.view.bean.Coupon;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.MyCouponListResponse;
import com.bravetra.ss.view.custom.XListView;
import com.bravetra.ss.view.request.MyCouponListTask;
import com.bravetra.ss.view.request.RedeemCodeApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.List;

public class SelectCouponListActivity extends BaseActivity implements XListView.XListViewListener {

    @ViewInject(R.id.home_title_bar)
    private LinearLayout homeTitleBar;
    @ViewInject(R.id.title_back)
    private TextView titleBack;
    @ViewInject(R.id.title_bar)
    private TextView titleBar;
    @ViewInject(R.id.title_back2)
    private TextView titleBack2;
    @ViewInject(R.id.common_list_view)
    private XListView couponListView;
    @ViewInject(R.id.empty_tv)
    private TextView emptyTv;
    private CouponAdapter couponAdapter;
    /**
     * False while a coupon request is in flight; it is set again in both the success and failure
     * callbacks.
     */
    private boolean loaded;
    public int pageIndex = 0;
    private String serviceId;
    private String selectedCouponId;
    private Dialog exchangeDialog;
    private View dialogView;
    @ViewInject(R.id.code_et)
    private EditText codeEt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drop_down_only_list_view_other);
        // Inflated before injection so that the second inject call can bind fields and clicks from
        // the dialog layout, such as the code field and confirm button.
        dialogView = LayoutInflater.from(this).inflate(
                R.layout.coupon_exchange_dialog, null);
        ViewUtils.inject(this);
        ViewUtils.inject(this, dialogView);
        initView();
        loadCoupons(false);
    }

    private void initView() {
        serviceId = getIntent().getStringExtra("serviceId");
        selectedCouponId = getIntent().getStringExtra("selectCouponId");
        homeTitleBar.setVisibility(View.VISIBLE);
        titleBack.setVisibility(View.VISIBLE);
        titleBack2.setVisibility(View.INVISIBLE);
        titleBar.setText(getString(R.string.select_my_coupon));
        titleBack2.setText(getString(R.string.my_coupon_exchange_code));
        couponListView.setDividerHeight(0);
        couponListView.setXListViewListener(this);
    }


    public void loadCoupons(final boolean refresh) {
        loaded = false;
        // The serviceId from the intent limits the request to coupons for that service.
        new MyCouponListTask(this, null, true, serviceId) {

            @Override
            public void onBackSuccess(Data data, String msg) {
                onMyCouponList((MyCouponListResponse) data, msg);
            }

            @Override
            public void onBackFailure(String msg) {
                couponListView.stopRefresh();
                loaded = true;
            }

            @Override
            public void onMyCouponList(MyCouponListResponse response, String msg) {
                couponListView.stopRefresh();
                // The response's coupon list goes straight to showCoupons, which builds a new
                // adapter for it.
                showCoupons(refresh, response.getCouponList());
                loaded = true;
            }

        }.startRequest();
    }

    protected void showCoupons(boolean refresh, List<Coupon> couponList) {
        // A new adapter is created on every load instead of updating the old one, and the caller's
        // selected id is passed so that coupon shows as chosen.
        couponAdapter = new CouponAdapter(this, couponList, true,
                selectedCouponId);
        couponListView.setAdapter(couponAdapter);
        couponListView.setEmptyView(emptyTv);
    }

    @Override
    public void onRefresh() {
        // Ignores the pull while a load is still running; otherwise it resets the page index and
        // reloads.
        if (loaded) {
            loaded = false;
            pageIndex = 0;
            loadCoupons(false);
        }
    }

    @Override
    public void onLoadMore() {
    }


    @OnItemClick(R.id.common_list_view)
    public void onCouponItemClick(AdapterView<?> parent, View view,
                                  int position, long id) {
        // List positions are one ahead of adapter indices, so position 0 and anything past the
        // adapter count are ignored, and position - 1 reads the coupon.
        if (position > 0 && position <= couponAdapter.getCount()) {
            Coupon coupon = (Coupon) couponAdapter.getItem(position - 1);
            // Only coupons whose status is "0" can be chosen; tapping any other coupon does
            // nothing.
            if (coupon != null && "0".equals(coupon.getStatus())) {
                couponAdapter.setSelectedId(coupon.getId());
                Intent intent = new Intent();
                intent.putExtra("selectCouponId", coupon.getId());
                intent.putExtra("price", coupon.getMoney());
                intent.putExtra(
                        "sourceClassify",
                        coupon.getSourceClassify()
                );
                // Returns result code 200 with the coupon id, its money and its sourceClassify, so
                // the caller has to test for 200 rather than RESULT_OK.
                setResult(200, intent);
                finish();
            }
        }
    }

    @OnClick({R.id.title_back, R.id.title_back2, R.id.sure_btn })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_back2:
                showExchangeDialog();
                break;
            case R.id.sure_btn:
                // The code is trimmed first; a blank code shows a toast and sends no request.
                if (TextUtils.isEmpty(codeEt.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入兑换码");
                } else {
                    exchangeCoupon(codeEt.getText().toString().trim());
                }
                break;
        }
    }

    private void exchangeCoupon(String code) {
        new RedeemCodeApi(this, null, true, code) {
            @Override
            public void onBackSuccess(Data data, String msg) {
                // The confirm button sits inside the dialog, so the dialog exists by the time this
                // runs. Success closes it and reloads the list; failure only shows the message and
                // leaves the dialog open so the code can be edited.
                exchangeDialog.dismiss();
                ToastUtils.showToast(mContext, msg);
                loadCoupons(false);
            }

            @Override
            public void onBackFailure(String msg) {
                ToastUtils.showToast(mContext, msg);
            }
        }.startRequest();
    }

    private void showExchangeDialog() {
        // Built once and reused, so text typed earlier stays in the field; the width is 90% of the
        // short screen side, e.g. 972 px for 1080.
        if (exchangeDialog == null) {
            exchangeDialog = new Dialog(this, R.style.commonDialog);
            exchangeDialog.setContentView(dialogView);
            Window window = exchangeDialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (DeviceInfo.getInstance(getApplicationContext())
                    .getScreenShortSide() * 0.9);
            window.setAttributes(lp);
        }
        exchangeDialog.show();
    }
}
