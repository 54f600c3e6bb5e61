/*
 * Collects policyholder details, and optionally a separate insured person's, for an order passed
 * in from the previous screen. It then forwards the order and price to MakeSurePolicyActivity. The
 * selected state of the buy-for-me icon is the single switch. Selected means the holder is also
 * the insured, so the other-person fields are hidden, skipped by validation and the insured is
 * cleared. Continuing requires the agreement box to be ticked and validateInputs to pass, and only
 * then does buildHolders write the entered values into the order.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.PolicyHolder;
import com.bravetra.ss.view.bean.WritePolicyOrder;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.IdCardUtils;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.Locale;

public class WritePolicyHoldersActivity extends BaseActivity {

    @ViewInject(R.id.price_tv) private TextView priceView;
    @ViewInject(R.id.is_buy_for_me_iv) private ImageView buyForMeIcon;
    @ViewInject(R.id.short_line_iv) private ImageView shortLineIcon;
    @ViewInject(R.id.other_info_ll) private LinearLayout otherInfoLayout;
    @ViewInject(R.id.next_stype_tv) private TextView nextButton;
    @ViewInject(R.id.name_et) private TextView nameInput;
    @ViewInject(R.id.idcard_et) private TextView idCardInput;
    @ViewInject(R.id.phone_et) private TextView phoneInput;
    @ViewInject(R.id.email_et) private TextView emailInput;
    @ViewInject(R.id.other_name_et) private TextView otherNameInput;
    @ViewInject(R.id.other_idcard_et) private TextView otherIdCardInput;
    @ViewInject(R.id.other_phone_et) private TextView otherPhoneInput;
    @ViewInject(R.id.other_email_et) private TextView otherEmailInput;

    @ViewInject(R.id.title_back) private TextView backView;
    @ViewInject(R.id.title_bar) private TextView titleView;
    @ViewInject(R.id.agree_content_tv) private TextView agreeContentView;
    @ViewInject(R.id.need_konw_tv) private TextView needKnowView;
    @ViewInject(R.id.agree_content_cb) private CheckBox agreeCheckBox;

    /**
     * Received as a Serializable extra and changed by buildHolders before being sent on.
     */
    private WritePolicyOrder policyOrder;
    /**
     * Defaults to 0 when the extra is missing; it is only displayed and passed on.
     */
    private double price;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_policy_holders);
        ViewUtils.inject(this);

        initViews();
    }

    private void initViews() {

        price = getIntent().getDoubleExtra("price", 0d);
        policyOrder = (WritePolicyOrder) getIntent().getSerializableExtra("orderInfo");
        backView.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.write_policy_holder));
        needKnowView.setText(Html.fromHtml(getString(R.string.buy_need_know)));
        agreeContentView.setText(Html.fromHtml(getString(R.string.agree_tv)));
        // Always two decimals in the device locale; for example, 128.5 shows as "128.50".
        priceView.setText(String.format(Locale.getDefault(), "%.2f", price));
        // Starts in buy-for-me mode, so validation and buildHolders ignore the other-person fields
        // until the icon is tapped.
        buyForMeIcon.setSelected(true);

    }

    @OnClick({R.id.title_back, R.id.next_stype_tv, R.id.is_buy_for_me_iv, R.id.need_konw_tv, R.id.agree_content_tv}
    ) public void onClick(View view) {

        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.agree_content_tv: {
                // The agreement and notice pages are bundled assets opened in WebActivity with no
                // title extra, so WebActivity shows the document title.
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/clause.html");
                startActivity(intent);
                break;
            }
            case R.id.next_stype_tv:
                //Go MakeSurePolicyActivity
                if(agreeCheckBox.isChecked() && validateInputs()) {

                    // Writes the trimmed inputs into policyOrder, which is then put into the
                    // Intent.
                    buildHolders();

                    Intent intent = new Intent(this, MakeSurePolicyActivity.class);
                    intent.putExtra("price", price);
                    intent.putExtra("orderInfo", policyOrder);
                    startActivity(intent);
                }
                break;
            case R.id.is_buy_for_me_iv:

                // Each tap flips the mode, and the short line icon and the other-info section
                // always end up with opposite visibility.
                if(buyForMeIcon.isSelected()) {
                    buyForMeIcon.setSelected(false);
                    otherInfoLayout.setVisibility(View.VISIBLE);
                    shortLineIcon.setVisibility(View.GONE);
                } else {
                    buyForMeIcon.setSelected(true);
                    otherInfoLayout.setVisibility(View.GONE);
                    shortLineIcon.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.need_konw_tv: {
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("url", "file:///android_asset/notice.html");
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }


    /**
     * Trims every field. In other-person mode a second PolicyHolder becomes the insured. Otherwise
     * the insured is set to null, clearing one left from an earlier attempt in the other mode.
     */
    private void buildHolders() {
        PolicyHolder holder = new PolicyHolder();
        holder.setCustomerName(nameInput.getText().toString().trim());
        holder.setDocNo(idCardInput.getText().toString().trim());
        holder.setPhoneNo(phoneInput.getText().toString().trim());
        holder.setEmail(emailInput.getText().toString().trim());
        policyOrder.setPolicyholders(holder);

        if(!buyForMeIcon.isSelected()) {
            PolicyHolder insuredHolder = new PolicyHolder();
            insuredHolder.setCustomerName(otherNameInput.getText().toString().trim());
            insuredHolder.setDocNo(otherIdCardInput.getText().toString().trim());
            insuredHolder.setPhoneNo(otherPhoneInput.getText().toString().trim());
            insuredHolder.setEmail(otherEmailInput.getText().toString().trim());
            policyOrder.setInsured(insuredHolder);
        } else {
            policyOrder.setInsured(null);
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing one toast for it. It
     * returns true only when all holder checks pass and, in other-person mode, all insured checks
     * too. Empty and format checks are separate, so a blank field gets its own message.
     */
    private boolean validateInputs() {
        if(TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            ToastUtils.showToast(this, getString(R.string.not_input_name));
        } else if(TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
            ToastUtils.showToast(this, getString(R.string.hint_other_name));
        } else if(!IdCardUtils.isValidIdCard(idCardInput.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入正确的身份证号");
        } else if(TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入手机号");
        } else if(!ToastUtils.isPhoneNumber(phoneInput.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入正确的手机号");
        } else if(TextUtils.isEmpty(emailInput.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入电子邮箱");
        } else if(!ToastUtils.isEmail(emailInput.getText().toString().trim())) {
            ToastUtils.showToast(this, "请输入正确邮箱");
        } else {

            // Insured fields are checked only when the buy-for-me icon is not selected.
            if(!buyForMeIcon.isSelected()) {
                if(TextUtils.isEmpty(otherNameInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入被投保人姓名");
                    return false;
                }

                if(TextUtils.isEmpty(otherIdCardInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入被投保人身份证号");
                    return false;
                }

                if(!IdCardUtils.isValidIdCard(otherIdCardInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入正确的被投保人身份证号");
                    return false;
                }

                if(TextUtils.isEmpty(otherPhoneInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入被投保人手机号");
                    return false;
                }
                if(!ToastUtils.isPhoneNumber(otherPhoneInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入正确的被投保人手机号");
                    return false;
                }

                if(TextUtils.isEmpty(otherEmailInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入被投保人电子邮箱");
                    return false;
                }
                if(!ToastUtils.isEmail(otherEmailInput.getText().toString().trim())) {
                    ToastUtils.showToast(this, "请输入正确的被投保人邮箱");
                    return false;
                }
            }

            return true;
        }

        // Reached only when one of the holder checks above failed.
        return false;
    }

    /**
     * Only recolours the next button; the click handler reads the checkbox state itself.
     */
    @OnCompoundButtonCheckedChange(R.id.agree_content_cb) public void onAgreeCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if(isChecked) {
            nextButton.setTextColor(getResources().getColor(R.color.white));
            nextButton.setBackgroundColor(getResources().getColor(R.color.blue));
        } else {
            nextButton.setTextColor(getResources().getColor(R.color.white));
            nextButton.setBackgroundColor(getResources().getColor(R.color.gray_blue));
        }

    }
}
