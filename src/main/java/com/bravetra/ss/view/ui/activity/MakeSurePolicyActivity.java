/*
 * Confirmation screen for a policy order: it reads a price and a serialized WritePolicyOrder from
 * the launching intent and shows the policyholder, the insured person and the price. The next
 * button submits the order through WritePolicyOrderRequest. On success, the order code, dates and
 * creation time from the response are passed to OnLinePolicyPayActivity, together with the
 * original price and order. The intent must carry "orderInfo" with policyholders set, because
 * showOrderInfo dereferences both without checks.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.WritePolicyOrder;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.request.WritePolicyOrderRequest;
import com.bravetra.ss.view.ui.BaseActivity;

import java.util.Locale;

public class MakeSurePolicyActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private TextView backButton;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.name_tv)
    private TextView nameText;
    @ViewInject(R.id.phone_tv)
    private TextView phoneText;
    @ViewInject(R.id.other_name_tv)
    private TextView otherNameText;
    @ViewInject(R.id.other_phone_tv)
    private TextView otherPhoneText;
    @ViewInject(R.id.price_tv)
    private TextView priceText;

    private double price;
    private WritePolicyOrder orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_sure_policy);
        // Injection must follow setContentView so the annotated views resolve before loadArguments
        // and showOrderInfo use them.
        ViewUtils.inject(this);

        loadArguments();

        showOrderInfo();
    }

    private void loadArguments() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.make_sure_policy_title));

        // Falls back to 0 when the extra is absent, which then displays as 0.00.
        price = getIntent().getDoubleExtra("price", 0);

        orderInfo = (WritePolicyOrder) getIntent().getSerializableExtra("orderInfo");
    }

    protected void showOrderInfo() {

        nameText.setText(orderInfo.getPolicyholders().getCustomerName());
        phoneText.setText(orderInfo.getPolicyholders().getPhoneNo());

        // With no separate insured person, the policyholder is shown as the insured too.
        if (orderInfo.getInsured() == null) {
            otherNameText.setText(orderInfo.getPolicyholders().getCustomerName());
            otherPhoneText.setText(orderInfo.getPolicyholders().getPhoneNo());
        } else {
            otherNameText.setText(orderInfo.getInsured().getCustomerName());
            otherPhoneText.setText(orderInfo.getInsured().getPhoneNo());
        }

        // The price is first formatted to two decimals (12.5 becomes "12.50") and then inserted
        // into the R.string.yuan template.
        priceText.setText(String.format(Locale.getDefault(), getString(R.string.yuan),
                String.format(Locale.getDefault(), "%.2f", price)));
    }

    @OnClick({R.id.title_back, R.id.next_stype_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.next_stype_tv:
                submitOrder();
                break;

            default:
                break;
        }
    }

    private void submitOrder() {
        new WritePolicyOrderRequest(this, null, true, orderInfo) {
            @Override
            public void onBackSuccess(Data data, String notice) {
                // The response data is cast to CommonLittleResponse before being handed to
                // onOrderCreated.
                onOrderCreated((CommonLittleResponse) data, notice);
            }

            @Override
            public void onOrderCreated(CommonLittleResponse response, String notice) {
                // This screen is not finished here, so it stays under the payment screen in the
                // back stack.
                Intent intent = new Intent(MakeSurePolicyActivity.this, OnLinePolicyPayActivity.class);
                intent.putExtra("price", price);
                intent.putExtra("orderCode", response.getOrderCode());
                intent.putExtra("orderExt", response.getOrderExt());
                intent.putExtra("startDate", response.getStartDate());
                intent.putExtra("endDate", response.getEndDate());
                intent.putExtra("createTime", response.getCreateTime());
                intent.putExtra("orderInfo", orderInfo);
                startActivity(intent);
            }
        }.execute();
    }
}
