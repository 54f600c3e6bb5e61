/*
 * Lists the user's coupons in an XListView and lets the user redeem an exchange code through a
 * dialog. loadCoupons fetches the list with MyCouponListRequest and replaces the adapter with each
 * response. The loaded flag blocks pull-to-refresh while a request is in flight. The dialog view
 * is inflated once in onCreate and injected separately so its code field and confirm button are
 * bound. A successful redemption closes the dialog, clears the code and reloads the list.
 */
package com.bravetra.ss.view.ui.activity;

import android.app.Dialog;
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
import com.bravetra.ss.view.request.MyCouponListRequest;
import com.bravetra.ss.view.request.RedeemCodeApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponListActivity extends BaseActivity implements XListView.XListViewListener {

    @ViewInject(R.id.home_title_bar)
    private LinearLayout homeTitleBar;
    @ViewInject(R.id.title_back)
    private TextView backButton;
    @ViewInject(R.id.title_back2)
    private TextView exchangeButton;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.empty_tv)
    private TextView emptyTextView;
    @ViewInject(R.id.common_list_view)
    private XListView couponListView;
    /**
     * Lives in the dialog layout, not the content view, and is bound only by the second inject
     * call.
     */
    @ViewInject(R.id.code_et)
    private EditText exchangeCodeEdit;

    /**
     * Created lazily on the first tap of the exchange button and reused afterwards.
     */
    private Dialog exchangeDialog;
    private View exchangeDialogView;

    private CouponAdapter couponAdapter;

    /**
     * False while a list request is running; both the success and failure callbacks set it back to
     * true.
     */
    private boolean loaded;
    public int pageNo = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drop_down_only_list_view_other);
        // The dialog view must be inflated before inject(this, view) so that code_et and the
        // sure_btn click handler can be found in it.
        exchangeDialogView = LayoutInflater.from(this).inflate(R.layout.coupon_exchange_dialog, null);
        ViewUtils.inject(this);
        // Binds the annotated fields and click ids that exist in the dialog layout to this
        // activity, alongside the first inject for the content view.
        ViewUtils.inject(this, exchangeDialogView);

        initViews();

        loadCoupons(false);
    }

    private void initViews() {
        homeTitleBar.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        exchangeButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.my_coupon));
        exchangeButton.setText(getString(R.string.my_coupon_exchange_code));

        couponListView.setDividerHeight(0);
        couponListView.setXListViewListener(this);
    }

    public void loadCoupons(final boolean refresh) {
        loaded = false;
        new MyCouponListRequest(MyCouponListActivity.this, null, true, "") {

            @Override
            public void onBackSuccess(Data data, String notice) {
                onCouponsLoaded((MyCouponListResponse) data, notice);
            }

            @Override
            public void onCouponsLoaded(MyCouponListResponse response, String notice) {
                // The refresh header is stopped on success and on failure, so it collapses
                // whichever way the request ends.
                couponListView.stopRefresh();
                showCoupons(refresh, response.getCouponList());
                loaded = true;
            }

            @Override
            public void onBackFailure(String msg) {
                couponListView.stopRefresh();
                // A failure keeps the current adapter, so the list still shows the previous
                // result.
                loaded = true;
            }
        }.execute();
    }

    protected void showCoupons(boolean refresh, List<Coupon> couponList) {
        // A new adapter is built for each response, so the list shows exactly the latest result;
        // an empty list reveals emptyTextView.
        couponAdapter = new CouponAdapter(this, couponList, false, "");
        couponListView.setAdapter(couponAdapter);
        couponListView.setEmptyView(emptyTextView);
    }

    @Override
    public void onRefresh() {
        // Ignores pulls while a load is pending, so overlapping requests are not started.
        if (loaded) {
            loaded = false;
            pageNo = 0;
            loadCoupons(false);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @OnItemClick(R.id.common_list_view)
    public void onCouponItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @OnClick({R.id.title_back, R.id.title_back2, R.id.sure_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.title_back:
                finish();
                break;

            case R.id.title_back2:
                showExchangeDialog();
                break;

            case R.id.sure_btn:
                // The code is trimmed, so a whitespace-only entry is rejected with a toast, and
                // the same trimmed value is what gets sent.
                if (TextUtils.isEmpty(exchangeCodeEdit.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入兑换码");
                } else {
                    exchangeCoupon(exchangeCodeEdit.getText().toString().trim());
                }
                break;

            default:
                break;
        }
    }

    private void exchangeCoupon(String code){
        new RedeemCodeApi(this, null, true, code) {
            @Override
            public void onBackSuccess(Data data, String notice) {
                // exchangeDialog is non-null here, because sure_btn lives in the dialog view and
                // is only shown through showExchangeDialog.
                exchangeDialog.dismiss();
                exchangeCodeEdit.setText("");
                ToastUtils.showToast(mContext, notice);
                loadCoupons(false);
            }

            @Override
            public void onBackFailure(String msg) {
                // On failure the dialog and the typed code stay, so the user can correct the code
                // and retry.
                ToastUtils.showToast(mContext, msg);
            }
        }.execute();
    }

    private void showExchangeDialog() {
        if (exchangeDialog == null) {
            exchangeDialog = new Dialog(this, R.style.commonDialog);
            exchangeDialog.setContentView(exchangeDialogView);

            Window dialogWindow = exchangeDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);

            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is 90% of the screen's short side, truncated by the int cast; for example, a
            // short side of 1080 gives 972.
            lp.width = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide() * 0.9);
            dialogWindow.setAttributes(lp);
        }
        exchangeDialog.show();
    }
}
