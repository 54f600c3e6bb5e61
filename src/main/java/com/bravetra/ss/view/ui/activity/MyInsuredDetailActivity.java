/*
 * Form for adding, editing or only viewing one insured person's name, ID card, household nature
 * and mobile number. The intent supplies an id and the field values. With canEdit false, the
 * fields are disabled, the submit area is hidden, and the record is fetched by id through
 * InsuredPersonTask before the form is filled. On submit, fields are checked in order and the
 * first failure shakes its field; valid input swaps the button for a progress bar and saves
 * through InsuredPersonSaveRequest. An empty id returns RESULT_ADDED, and any other id returns
 * RESULT_EDITED with the edited values.
 */
package com.bravetra.ss.view.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.InsuredPerson;
import com.bravetra.ss.view.custom.ClearEditText;
import com.bravetra.ss.view.request.InsuredPersonSaveRequest;
import com.bravetra.ss.view.request.InsuredPersonTask;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.IdCardUtils;
import com.bravetra.ss.view.utils.ToastUtils;

public class MyInsuredDetailActivity extends BaseActivity {

    /**
     * Result codes handed to setResult: RESULT_ADDED is 200 and RESULT_EDITED is 400, so the
     * caller can tell a new record from an edit.
     */
    public static int RESULT_ADDED = 200;
    public static int RESULT_EDITED = RESULT_ADDED * 2;

    /**
     * Transition names set on the four edit fields; a launching screen must use the same names for
     * its shared-element animation to map onto these views.
     */
    public static String TRANSITION_NAME = "name";
    public static String TRANSITION_HOUSEHOLD = "hous";
    public static String TRANSITION_ID_CARD = "card";
    public static String TRANSITION_MDN = "mdn";

    @ViewInject(R.id.home_title_bar)
    private LinearLayout homeTitleBar;
    @ViewInject(R.id.title_back)
    private TextView backButton;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.name_et)
    private ClearEditText nameEdit;
    @ViewInject(R.id.idcard_et)
    private ClearEditText idCardEdit;
    @ViewInject(R.id.household_et)
    private ClearEditText householdEdit;
    @ViewInject(R.id.hint_et)
    private EditText hintEdit;
    @ViewInject(R.id.mdn_et)
    private ClearEditText mdnEdit;

    @ViewInject(R.id.progress_bar_pb)
    private ProgressBar progressBar;
    @ViewInject(R.id.buy_btn)
    private Button submitButton;
    @ViewInject(R.id.bottom_ll)
    private RelativeLayout bottomLayout;
    @ViewInject(R.id.above_bottom_tv)
    private TextView aboveBottomText;

    /**
     * An empty or missing id means a new record. These fields start from the intent extras and are
     * later overwritten by loaded or edited values.
     */
    private String insuredId;
    private String fullName;
    private String idCard;
    private String householdNature;
    private String mdn;
    /**
     * Defaults to true when the extra is missing, so the form is editable unless the caller opts
     * out.
     */
    private boolean canEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insured_detail);
        ViewUtils.inject(this);

        initData();

        fillForm();
    }

    private void initData() {
        homeTitleBar.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        // Starts with the edit title; view-only mode replaces it below.
        titleText.setText(getString(R.string.edit_insured));

        ViewCompat.setTransitionName(nameEdit, TRANSITION_NAME);
        ViewCompat.setTransitionName(householdEdit, TRANSITION_HOUSEHOLD);
        ViewCompat.setTransitionName(idCardEdit, TRANSITION_ID_CARD);
        ViewCompat.setTransitionName(mdnEdit, TRANSITION_MDN);

        Intent intent = getIntent();
        insuredId = intent.getStringExtra("id");
        canEdit = intent.getBooleanExtra("canEdit", true);
        fullName = intent.getStringExtra("fullName");
        idCard = intent.getStringExtra("idCard");
        householdNature = intent.getStringExtra("householdNature");
        mdn = intent.getStringExtra("mdn");

        if (!canEdit) {
            titleText.setText(getString(R.string.see_insured));
            bottomLayout.setVisibility(View.GONE);
            aboveBottomText.setVisibility(View.GONE);

            nameEdit.setEnabled(false);
            idCardEdit.setEnabled(false);
            householdEdit.setEnabled(false);
            mdnEdit.setEnabled(false);

            // Only view-only mode fetches from the server; editable mode relies entirely on the
            // intent extras.
            loadInsuredDetail();
        }
    }

    private void loadInsuredDetail() {
        new InsuredPersonTask(this, null, true, insuredId) {
            @Override
            public void onBackSuccess(Data data, String notice) {
                onInsuredLoaded((InsuredPerson) data, notice);
            }

            @Override
            public void onInsuredLoaded(InsuredPerson insuredPerson, String notice) {
                // The fetched values replace the intent values, then the form is refilled, over
                // the fill done in onCreate.
                fullName = insuredPerson.getFullName();
                idCard = insuredPerson.getIdCard();
                householdNature = insuredPerson.getHouseholdNature();
                mdn = insuredPerson.getMdn();

                fillForm();
            }
        }.execute();
    }

    protected void fillForm() {
        nameEdit.setText(fullName);
        idCardEdit.setText(idCard);
        householdEdit.setText(householdNature);
        mdnEdit.setText(mdn);

        // When a name is present, the cursor is placed at its end, then focus moves to hintEdit so
        // the name field does not keep focus.
        if (!TextUtils.isEmpty(fullName)) {
            nameEdit.setSelection(fullName.length());
            hintEdit.requestFocus();
        }
    }

    @OnClick({R.id.title_back, R.id.buy_btn})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.buy_btn:

                // The current text is copied into the fields before validation, so submitInsured
                // and the result intent use the edited values.
                fullName = nameEdit.getText().toString();
                idCard = idCardEdit.getText().toString();
                householdNature = householdEdit.getText().toString();
                mdn = mdnEdit.getText().toString();

                // Checks run in order: name, ID present, ID valid, household, mobile present,
                // mobile format. The first failure returns without submitting.
                if (TextUtils.isEmpty(fullName)) {
                    ToastUtils.showToast(this, getString(R.string.please_input_name));
                    nameEdit.shake();
                    return;
                }

                if (TextUtils.isEmpty(idCard)) {
                    ToastUtils.showToast(this, getString(R.string.hint_other_name));
                    idCardEdit.shake();
                    return;
                }

                if (!IdCardUtils.isValidIdCard(idCard)) {
                    ToastUtils.showToast(this, "请输入正确的身份证号");
                    idCardEdit.shake();
                    return;
                }

                if (TextUtils.isEmpty(householdNature)) {
                    ToastUtils.showToast(this, getString(R.string.please_input_household));
                    householdEdit.shake();
                    return;
                }

                if (TextUtils.isEmpty(mdn)) {
                    ToastUtils.showToast(this, "请输入手机号");
                    mdnEdit.shake();
                    return;
                }

                if (!ToastUtils.isPhoneNumber(mdn)) {
                    ToastUtils.showToast(this, "请输入正确的手机号");
                    mdnEdit.shake();
                    return;
                }

                // On API 21+ the button shrinks into its centre over 500 ms, its radius going from
                // half the width to 0; a 400 px wide button, for example, goes from radius 200 to
                // 0. The progress bar replaces it only when the animation ends. Older versions
                // swap them at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animator animator = ViewAnimationUtils.createCircularReveal(submitButton,
                            (submitButton.getRight() - submitButton.getLeft()) / 2,
                            (submitButton.getBottom() - submitButton.getTop()) / 2,
                            submitButton.getWidth() / 2,
                            0);
                    animator.setDuration(500);
                    animator.start();

                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            progressBar.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.INVISIBLE);
                }

                // The save starts immediately and does not wait for the animation to finish.
                submitInsured();

                break;

            case R.id.title_back:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // On API 21+ finishAfterTransition plays the shared-element return transition
                    // before closing.
                    finishAfterTransition();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    public void submitInsured() {
        new InsuredPersonSaveRequest(this, null, false, insuredId, fullName, idCard, householdNature, mdn) {
            @Override
            public void onBackSuccess(Data data, String notice) {
                ToastUtils.showToast(mContext, notice);

                // A new record returns only the code. An edit also returns the saved values so the
                // caller can update its entry without reloading.
                if (TextUtils.isEmpty(insuredId)) {
                    setResult(RESULT_ADDED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("fullName", fullName);
                    intent.putExtra("idCard", idCard);
                    intent.putExtra("householdNature", householdNature);
                    intent.putExtra("mdn", mdn);
                    setResult(RESULT_EDITED, intent);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAfterTransition();
                } else {
                    finish();
                }
            }

            @Override
            public void onBackFailure(String msg) {
                // The base failure handling runs first, then the message is toasted.
                super.onBackFailure(msg);

                ToastUtils.showToast(mContext, msg);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The reverse reveal grows the button back from radius 0 to half its width.
                    // When it ends, the progress bar is hidden and the button shown again so the
                    // user can retry.
                    Animator animator = ViewAnimationUtils.createCircularReveal(submitButton,
                            (submitButton.getRight() - submitButton.getLeft()) / 2,
                            (submitButton.getBottom() - submitButton.getTop()) / 2,
                            0,
                            submitButton.getWidth() / 2);
                    animator.setDuration(500);
                    animator.start();

                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            progressBar.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                }
            }
        }.execute();
    }
}
