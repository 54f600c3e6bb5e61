/*
 * Confirms that uploaded data went through, or a payment when the "paySuccess" extra is set, and
 * leads the user to the order list. The extra only switches the title, the name text and whether
 * the content text shows. Both the see-order button and system back clear the activity stack down
 * to the main tabs, finish this screen and open the order list. The title back button just closes
 * this screen.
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
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.ui.BaseActivity;

/**
 * 上传资料成功
 */
public class UpLoadSuccessActivity extends BaseActivity {

    @ViewInject(R.id.title_back)
    private TextView backButton;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.sku_name_tv)
    private TextView skuNameText;
    @ViewInject(R.id.upload_data_content_tv)
    private TextView contentText;

    private boolean paySuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_success);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        paySuccess = getIntent().getBooleanExtra("paySuccess", false);
        // With paySuccess false the layout's own name and content text stay as they are; only the
        // title changes.
        if (!paySuccess) {
            titleText.setText(this.getString(R.string.upload_success));
        } else {
            titleText.setText(this.getString(R.string.pay_success));
            skuNameText.setText(this.getString(R.string.pay_success_name));
            contentText.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.title_back, R.id.see_order_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.see_order_tv:
                //查看订单
                App.manager.finishAllExcept(MainTabActivity.class);
                finish();
                // The intent is started after finish(); finish only schedules the close, so
                // starting an activity from here still works.
                Intent intent = new Intent(UpLoadSuccessActivity.this, OrderListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        //进入订单列表页面
        App.manager.finishAllExcept(MainTabActivity.class);
        finish();
        Intent intent = new Intent(UpLoadSuccessActivity.this, OrderListActivity.class);
        startActivity(intent);
    }
}
