/*
 * Shows an insurance plan picker: the user chooses one of three plans plus optional doctor, nurse
 * and relative add-ons, and the result is handed on as an order for purchase. Every click that
 * changes a choice either flips a view's selected state or sets the static plan index, then calls
 * updatePrice. updatePrice rereads all those states, rebuilds the order fields and summary rows,
 * and stores the total in price. The purchase button sends price and policyOrder as the last
 * updatePrice left them, so both match the screen. Login is checked only at purchase time, and a
 * logged-out user is sent to phone verification instead.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.AdditionalInsured;
import com.bravetra.ss.view.bean.WritePolicyOrder;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.PrefsHelper;

import java.util.Locale;

public class RegisteredInsuranceActivity extends BaseActivity {
    /**
     * Plan indices read by the switch in updatePrice; each maps to a fixed base price and insure
     * type code.
     */
    private static final int TYPE_ONE = 0;
    private static final int TYPE_TWO = 1;
    private static final int TYPE_THREE = 2;
    /**
     * Static, so the plan picked last stays selected when this screen opens again in the same
     * process; it starts on the first plan.
     */
    private static int selectedType = TYPE_ONE;
    /**
     * Total of base plan and add-ons from the most recent updatePrice call, sent as the "price"
     * extra at purchase.
     */
    private double price;

    @ViewInject(R.id.title_bar)
    private TextView titleBar;

    //选择方案
    @ViewInject(R.id.different_type_warn_tv)
    private TextView differentTypeWarnTv;
    @ViewInject(R.id.select_type_one_iv)
    private ImageView selectTypeOneIv;
    @ViewInject(R.id.select_type_two_iv)
    private ImageView selectTypeTwoIv;
    @ViewInject(R.id.select_type_three_iv)
    private ImageView selectTypeThreeIv;
    @ViewInject(R.id.contain_hospital_num_tv)
    private TextView containHospitalNumTv;
    //保险费用
    @ViewInject(R.id.insurance_price_tv)
    private TextView insurancePriceTv;
    //附加医护
    @ViewInject(R.id.attached_doctor_tv)
    private TextView attachedDoctorTv;
    @ViewInject(R.id.attached_nurse_tv)
    private TextView attachedNurseTv;
    //附加亲属
    @ViewInject(R.id.attached_parents_tv)
    private TextView attachedParentsTv;
    @ViewInject(R.id.attached_spouse_tv)
    private TextView attachedSpouseTv;
    @ViewInject(R.id.attached_children_tv)
    private TextView attachedChildrenTv;
    @ViewInject(R.id.attached_other_tv)
    private TextView attachedOtherTv;

    @ViewInject(R.id.select_type_tv)
    private TextView selectTypeTv;
    @ViewInject(R.id.has_attached_doctor_tv)
    private TextView hasAttachedDoctorTv;
    @ViewInject(R.id.has_attached_doctor_price_tv)
    private TextView hasAttachedDoctorPriceTv;
    @ViewInject(R.id.has_attached_nurse_tv)
    private TextView hasAttachedNurseTv;
    @ViewInject(R.id.has_attached_nurse_price_tv)
    private TextView hasAttachedNursePriceTv;
    @ViewInject(R.id.has_attached_person_tv)
    private TextView hasAttachedPersonTv;
    @ViewInject(R.id.has_attached_person_price_tv)
    private TextView hasAttachedPersonPriceTv;
    @ViewInject(R.id.select_type_price_tv)
    private TextView selectTypePriceTv;
    @ViewInject(R.id.attached_insurance_item_ll)
    private LinearLayout attachedInsuranceItemLl;
    @ViewInject(R.id.attached_person_item_ll)
    private LinearLayout attachedPersonItemLl;
    @ViewInject(R.id.attached_insurance_arrow_iv)
    private ImageView attachedInsuranceArrowIv;
    @ViewInject(R.id.attached_person_arrow_iv)
    private ImageView attachedPersonArrowIv;
    /**
     * Order filled in by updatePrice and passed whole to the policy-holder screen; initView
     * creates it before the first updatePrice writes into it.
     */
    private WritePolicyOrder policyOrder;
    @ViewInject(R.id.title_back)
    private TextView titleBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registered_insurance_main);
        // Injection must follow setContentView because the annotated fields and click handlers are
        // looked up in the layout just set; initView then relies on those fields being bound.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        policyOrder = new WritePolicyOrder();
        titleBack.setVisibility(View.VISIBLE);
        titleBar.setText(getString(R.string.registered_insurance));
        // Renders the starting state: with no add-on selected, only the stored plan's base price
        // counts, e.g. 999.00 for the first plan.
        updatePrice();
    }

    /**
     * Recomputes everything from scratch. The price parts start at zero, and each add-on view's
     * selected state adds a fixed amount and shows or hides its summary row. The plan switch then
     * adds the base price and swaps the three plan images so only the chosen one looks pressed.
     * Worked example: plan two with doctor and parents gives 399 + 999 + 5 = 1403, shown as
     * 1403.00.
     */
    private void updatePrice() {
        double basePrice = 0;
        double extraPrice = 0;
        double relativesPrice = 0;//亲属加价
        //附加服务加价
        if (attachedDoctorTv.isSelected()) {
            // The doctor add-on only changes the price and its summary rows; no order field is set
            // for it here.
            extraPrice += 999;
            hasAttachedDoctorTv.setVisibility(View.VISIBLE);
            hasAttachedDoctorPriceTv.setVisibility(View.VISIBLE);
        } else {
            hasAttachedDoctorTv.setVisibility(View.GONE);
            hasAttachedDoctorPriceTv.setVisibility(View.GONE);
        }
        if (attachedNurseTv.isSelected()) {
            extraPrice += 299;
            hasAttachedNurseTv.setVisibility(View.VISIBLE);
            hasAttachedNursePriceTv.setVisibility(View.VISIBLE);
            // Accompany is written as "1" or "0" on every call, so deselecting the nurse clears a
            // flag set by an earlier call.
            policyOrder.setAccompany("1");
        } else {
            hasAttachedNurseTv.setVisibility(View.GONE);
            hasAttachedNursePriceTv.setVisibility(View.GONE);
            policyOrder.setAccompany("0");
        }
        //附加病人加价
        AdditionalInsured insured = new AdditionalInsured();
        // A fresh AdditionalInsured is built on each call, so relatives deselected since the last
        // call stay unset. Parents, spouse and children add 5 each and others adds 15, counted in
        // both extraPrice and relativesPrice.
        if (attachedParentsTv.isSelected()) {
            extraPrice += 5;
            relativesPrice += 5;
            insured.setParents("1");
        }
        if (attachedSpouseTv.isSelected()) {
            extraPrice += 5;
            relativesPrice += 5;
            insured.setPartner("1");
        }
        if (attachedChildrenTv.isSelected()) {
            extraPrice += 5;
            relativesPrice += 5;
            insured.setChildren("1");
        }
        if (attachedOtherTv.isSelected()) {
            extraPrice += 15;
            relativesPrice += 15;
            insured.setOthers("1");
        }
        // Replaces whatever insured object the order held before.
        policyOrder.setAdditionalInsured(insured);
        // relativesPrice is the relatives-only part of extraPrice and decides whether the
        // relatives summary row shows; spouse plus other gives 5 + 15 = 20.
        if (relativesPrice > 0) {
            hasAttachedPersonTv.setVisibility(View.VISIBLE);
            hasAttachedPersonPriceTv.setVisibility(View.VISIBLE);
            // relativesPrice is a double, so its string form, e.g. 20.0, is prepended to the
            // currency text formatted with "0".
            hasAttachedPersonPriceTv.setText(relativesPrice + String.format(Locale.getDefault(),
                    getString(R.string.yuan), "0"));
        } else {
            hasAttachedPersonTv.setVisibility(View.GONE);
            hasAttachedPersonPriceTv.setVisibility(View.GONE);
        }
        // selectedType is only ever set to the three declared indices, so one case always runs;
        // basePrice would stay 0 for any other value.
        switch (selectedType) {
            case TYPE_ONE:
                basePrice = 999;
                // Plan codes "01", "02" and "03" pair with base prices 999, 399 and 199; the
                // displayed price string is written out by hand to match each one.
                policyOrder.setInsureType("01");
                selectTypePriceTv.setText(String.format(Locale.getDefault(),
                        getString(R.string.yuan), "999.00"));
                selectTypeOneIv.setImageResource(R.drawable.registered_insurance_different_one_pressed);
                selectTypeTwoIv.setImageResource(R.drawable.registered_insurance_different_two_normal);
                selectTypeThreeIv.setImageResource(R.drawable.registered_insurance_different_three_normal);
                // The hospital count text is identical for all three plans and is parsed as HTML,
                // so the string resource may carry markup.
                containHospitalNumTv.setText(Html.fromHtml(String.format(
                        getString(R.string.contain_hospital_num), "94", "63")));
                differentTypeWarnTv.setText(getString(R.string.different_type_warn_one));
                selectTypeTv.setText(getString(R.string.select_type_one));
                break;
            case TYPE_TWO:
                basePrice = 399;
                policyOrder.setInsureType("02");
                selectTypePriceTv.setText(String.format(Locale.getDefault(),
                        getString(R.string.yuan), "399.00"));
                selectTypeOneIv.setImageResource(R.drawable.registered_insurance_different_one_normal);
                selectTypeTwoIv.setImageResource(R.drawable.registered_insurance_different_two_pressed);
                selectTypeThreeIv.setImageResource(R.drawable.registered_insurance_different_three_normal);
                containHospitalNumTv.setText(Html.fromHtml(String.format(
                        getString(R.string.contain_hospital_num), "94", "63")));
                differentTypeWarnTv.setText(getString(R.string.different_type_warn_two));
                selectTypeTv.setText(getString(R.string.select_type_two));
                break;
            case TYPE_THREE:
                basePrice = 199;
                policyOrder.setInsureType("03");
                selectTypePriceTv.setText(String.format(Locale.getDefault(),
                        getString(R.string.yuan), "199.00"));
                selectTypeOneIv.setImageResource(R.drawable.registered_insurance_different_one_normal);
                selectTypeTwoIv.setImageResource(R.drawable.registered_insurance_different_two_normal);
                selectTypeThreeIv.setImageResource(R.drawable.registered_insurance_different_three_pressed);
                containHospitalNumTv.setText(Html.fromHtml(String.format(
                        getString(R.string.contain_hospital_num), "94", "63")));
                differentTypeWarnTv.setText(getString(R.string.different_type_warn_three));
                selectTypeTv.setText(getString(R.string.select_type_three));
                break;
        }
        // The sum is stored in the field before display, so the buy button sends exactly the total
        // shown, formatted to two decimals in the default locale.
        price = basePrice + extraPrice;
        insurancePriceTv.setText(Html.fromHtml(String.format(getString(R.string.insurance_price),
                String.format(Locale.getDefault(), "%.2f", price))));
    }

    /**
     * One handler bound to every listed id by the view injection library. Plan picks and add-on
     * toggles all end in updatePrice; the other ids open bundled HTML pages, expand sections or
     * start a purchase.
     */
    @OnClick({R.id.title_back, R.id.need_know_to_buy_btn,R.id.select_type_one_iv,R.id.select_type_two_iv,
    R.id.select_type_three_iv,R.id.contain_hospital_num_more_tv,R.id.attached_insurance_rl,R.id.attached_doctor_tv,
    R.id.attached_nurse_tv,R.id.attached_person_rl,R.id.attached_parents_tv,R.id.attached_spouse_tv,
    R.id.attached_children_tv,R.id.attached_other_tv,R.id.normal_question_rl,R.id.buy_ins_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.need_know_to_buy_btn://购买须知
                Intent buyIntent = new Intent(this,WebActivity.class);
                buyIntent.putExtra("url","file:///android_asset/notice.html");
                startActivity(buyIntent);
                break;
            case R.id.select_type_one_iv:
                selectedType = TYPE_ONE;
                updatePrice();
                break;
            case R.id.select_type_two_iv:
                selectedType = TYPE_TWO;
                updatePrice();
                break;
            case R.id.select_type_three_iv:
                selectedType = TYPE_THREE;
                updatePrice();
                break;
            case R.id.contain_hospital_num_more_tv:
                Intent intent = new Intent(this,WebActivity.class);
                intent.putExtra("url","file:///android_asset/hop-list.html");
                startActivity(intent);
                break;
            case R.id.attached_insurance_rl:
                // isShown is also false when an ancestor is hidden, not only when the list itself
                // is gone; each tap on the header flips the list and swaps the arrow between down
                // and up.
                if(attachedInsuranceItemLl.isShown()){
                    attachedInsuranceItemLl.setVisibility(View.GONE);
                    attachedInsuranceArrowIv.setBackgroundResource(R.drawable.select_down_arrow);
                }else{
                    attachedInsuranceArrowIv.setBackgroundResource(R.drawable.select_up_arrow);
                    attachedInsuranceItemLl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.attached_doctor_tv:
                toggleSelected(attachedDoctorTv);
                break;
            case R.id.attached_nurse_tv:
                toggleSelected(attachedNurseTv);
                break;
            case R.id.attached_person_rl:
                if(attachedPersonItemLl.isShown()){
                    attachedPersonItemLl.setVisibility(View.GONE);
                    attachedPersonArrowIv.setBackgroundResource(R.drawable.select_down_arrow);
                }else{
                    attachedPersonArrowIv.setBackgroundResource(R.drawable.select_up_arrow);
                    attachedPersonItemLl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.attached_parents_tv:
                toggleSelected(attachedParentsTv);
                break;
            case R.id.attached_spouse_tv:
                toggleSelected(attachedSpouseTv);
                break;
            case R.id.attached_children_tv:
                toggleSelected(attachedChildrenTv);
                break;
            case R.id.attached_other_tv:
                toggleSelected(attachedOtherTv);
                break;
            case R.id.normal_question_rl:
                Intent questionIntent = new Intent(this,WebActivity.class);
                questionIntent.putExtra("url","file:///android_asset/issue.html");
                startActivity(questionIntent);
                break;
            case R.id.buy_ins_btn:
                // Login state is read from preferences with false as the default, so a missing
                // entry counts as logged out.
                boolean isLogin = PrefsHelper.getBoolean("isLogin", false);
                if (!isLogin) {
                    //去登录
                    startActivity(new Intent(this, VerifyPhoneActivity.class));
                } else {
                    Intent writePolicyIntent = new Intent(this,WritePolicyHoldersActivity.class);
                    writePolicyIntent.putExtra("price",price);
                    // Passing the order as an extra needs WritePolicyOrder to be Serializable or
                    // Parcelable; the receiver gets the state from the most recent updatePrice.
                    writePolicyIntent.putExtra("orderInfo",policyOrder);
                    startActivity(writePolicyIntent);
                }
                break;
        }
    }

    /**
     * Flips the selected flag that updatePrice reads as the add-on choice, then recalculates; this
     * flag is the only record of whether an add-on is chosen.
     */
    private void toggleSelected(TextView tv) {
        if (tv.isSelected()) {
            tv.setSelected(false);
        } else {
            tv.setSelected(true);
        }
        updatePrice();
    }
}
