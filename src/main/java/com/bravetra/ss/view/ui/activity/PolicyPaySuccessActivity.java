/*
 * Confirms a paid policy. It reads the order code, policy number, dates, creation time, price and
 * a serialized WritePolicyOrder from the intent, then writes them into the injected TextViews. The
 * fields must be read before populateViews runs, because that method uses them. Both the confirm
 * button and the back button hand MainTabActivity to App.manager.backTo and then finish this
 * screen.
 */
package com.bravetra.ss.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.bean.WritePolicyOrder;
import com.bravetra.ss.view.ui.BaseActivity;

import java.util.Locale;

public class PolicyPaySuccessActivity extends BaseActivity {
    @ViewInject(R.id.name_tv)
    private TextView nameTv;
    @ViewInject(R.id.phone_tv)
    private TextView phoneTv;
    @ViewInject(R.id.other_name_tv)
    private TextView otherNameTv;
    @ViewInject(R.id.other_phone_tv)
    private TextView otherPhoneTv;
    @ViewInject(R.id.policy_date_tv)
    private TextView policyDateTv;
    @ViewInject(R.id.order_code_tv)
    private TextView orderCodeTv;
    @ViewInject(R.id.policy_num_tv)
    private TextView policyNumTv;
    @ViewInject(R.id.price_tv)
    private TextView priceTv;
    @ViewInject(R.id.create_time_tv)
    private TextView createTimeTv;
    @ViewInject(R.id.title_bar)
    private TextView titleBar;
    @ViewInject(R.id.title_back)
    private TextView titleBack;
    private String orderCode;
    private String policyNo;
    private String createTime;
    private WritePolicyOrder orderInfo;//订单信息
    private String startDate;//保单起期
    private String endDate;//保单止期
    private double price;//保单金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_pay_success);
        ViewUtils.inject(this);
        readIntentExtras();
        populateViews();
    }

    /**
     * 初始化标题栏及intent获取过来的数据字段
     */
    private void readIntentExtras() {
        // Sets up the title bar as well, so it must run after ViewUtils.inject.
        titleBack.setVisibility(View.VISIBLE);
        titleBar.setText(getString(R.string.make_sure_policy_title));
        orderCode = getIntent().getStringExtra("orderCode");
        policyNo = getIntent().getStringExtra("policyNo");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        createTime = getIntent().getStringExtra("createTime");
        // Defaults to 0 when the extra is missing, which is shown as "0.00".
        price = getIntent().getDoubleExtra("price", 0);
        // populateViews dereferences this object's policyholder, so the extra must be present.
        orderInfo = (WritePolicyOrder) getIntent().getSerializableExtra("orderInfo");
    }

    /**
     * 填充UI字段
     */
    protected void populateViews() {
        orderCodeTv.setText(orderCode);
        policyNumTv.setText(policyNo);
        policyDateTv.setText(startDate + "零时 至" + endDate + "二十四时");
        createTimeTv.setText(createTime);

        nameTv.setText(orderInfo.getPolicyholders().getCustomerName());
        phoneTv.setText(orderInfo.getPolicyholders().getPhoneNo());
        // With no separate insured person, the policyholder's name and phone are also shown as the
        // insured.
        if (orderInfo.getInsured() == null) {
            otherNameTv.setText(orderInfo.getPolicyholders().getCustomerName());
            otherPhoneTv.setText(orderInfo.getPolicyholders().getPhoneNo());
        } else {
            otherNameTv.setText(orderInfo.getInsured().getCustomerName());
            otherPhoneTv.setText(orderInfo.getInsured().getPhoneNo());
        }

        // The price is first formatted to two decimals, so 12.5 becomes "12.50", and then inserted
        // into the R.string.yuan pattern; the default locale decides the decimal separator.
        priceTv.setText(String.format(Locale.getDefault(), getString(R.string.yuan), String.format(Locale.getDefault(), "%.2f", price)));
    }

    @OnClick({R.id.buy_btn, R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both cases do the same thing, so the confirm button works like back.
            case R.id.buy_btn:
                App.manager.backTo(MainTabActivity.class);
                finish();
                break;
            case R.id.title_back:
                App.manager.backTo(MainTabActivity.class);
                finish();
                break;
        }
    }
}
