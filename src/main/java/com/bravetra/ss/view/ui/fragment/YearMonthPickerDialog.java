/*
 * Shows a year wheel and a month wheel for picking either the start or the end of a year-month
 * range. setDates must be called before the dialog resumes: it stores both ends as six-digit
 * strings and sets which end is being edited, and onResume moves the wheels to that end.
 * Confirming rebuilds the edited end from the wheels and refuses a range whose start falls after
 * its end. A valid range is passed back in "yyyy-MM" form when the host is a CreateOrderActivity,
 * and the dialog is then dismissed.
 */
package com.bravetra.ss.view.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.NumericWheelAdapter;
import com.bravetra.ss.view.custom.WheelView;
import com.bravetra.ss.view.ui.activity.CreateOrderActivity;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.Calendar;

/**
 * 选择期间年月日期对话框
 */
public class YearMonthPickerDialog extends DialogFragment {
    @ViewInject(R.id.year_tv)
    private WheelView yearWheel;
    @ViewInject(R.id.mouth_tv)
    private WheelView monthWheel;
    @ViewInject(R.id.sure_btn)
    private Button sureButton;
    /**
     * Hold wheel text such as "2015" and "03"; joined, they form a yyyyMM string.
     */
    private String selectedYear;
    private String selectedMonth;
    /**
     * Stored as yyyyMM, e.g. "201503", so comparing them as integers orders them by date.
     */
    private String startTime;
    private String endTime;
    /**
     * Chooses which end the wheels edit and which check applies on confirm.
     */
    private boolean isSelectingStart;
    /**
     * Fixed when the instance is created, as the year after the current one.
     */
    private final int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Colour value 0 is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.select_date_dialog, container);
        ViewUtils.inject(this, view);
        initWheels();
        return view;
    }

    //初始化滚轮
    private void initWheels() {
        // Years run from 2010 to next year inclusive. setWheelPositions maps a year to its
        // index with i - 2010, so both ranges must change together.
        yearWheel.setAdapter(new NumericWheelAdapter(2010, lastYear, "%02d"));
        yearWheel.setLabel(getActivity().getString(R.string.year));
        // Cyclic wheels wrap from the last item back to the first.
        yearWheel.setCyclic(true);
        // The "%02d" format pads months to two digits, e.g. 3 becomes "03", which keeps the joined
        // string six characters long.
        monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        monthWheel.setLabel(getActivity().getString(R.string.mounth));
        monthWheel.setCyclic(true);
    }

    /**
     * 响应点击事件
     */
    @OnClick(R.id.sure_btn)
    public void onSureClick(View view) {
        switch (view.getId()) {
            case R.id.sure_btn:
                selectedYear = yearWheel.getItemText(yearWheel.getCurrentItem());
                selectedMonth = monthWheel.getItemText(monthWheel.getCurrentItem());
                confirmSelection();
                break;
        }
    }

    /**
     * 确定条件选择
     */
    private void confirmSelection() {
        if (isSelectingStart) { //如果当前为起始时间选择
            startTime = selectedYear + selectedMonth;
            // For example, start 201506 against end 201503 is rejected with a toast, and the
            // dialog stays open.
            if (Integer.valueOf(startTime) > Integer.valueOf(endTime)) { //如果起始时间比终止时间大
                ToastUtils.showToast(getActivity(), getString(R.string.start_time_error));
                return;
            }
        } else {
            endTime = selectedYear + selectedMonth;
            // Only the end being edited is checked against the other, fixed end.
            if (Integer.valueOf(endTime) < Integer.valueOf(startTime)) { //如果终止时间比起始时间小
                ToastUtils.showToast(getActivity(), getString(R.string.end_time_error));
                return;
            }
        }
        FragmentActivity activity = getActivity();
        // The substrings split yyyyMM back into "yyyy-MM", e.g. "201503" becomes "2015-03".
        if (activity instanceof CreateOrderActivity) {//工单
            ((CreateOrderActivity) activity).setDateRange(
                    startTime.substring(0, 4) + "-" + startTime.substring(4, 6),
                    endTime.substring(0, 4) + "-" + endTime.substring(4, 6));
        }
        // Dismisses after a valid choice, whatever the host.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The dialog takes 75% of the screen width, e.g. 810 px on a 1080 px screen, with
            // wrap-content height.
            dialog.getWindow().setLayout((int) (0.75 * metrics.widthPixels), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResume() {
        // startTime and endTime come from setDates, so it must have run before this point.
        if (isSelectingStart) {
            //设置风年月值
            setWheelPositions(startTime.substring(0, 4), startTime.substring(4, 6));
        } else {
            //设置风年月值
            setWheelPositions(endTime.substring(0, 4), endTime.substring(4, 6));
        }
        super.onResume();
    }

    /**
     * 设置dialog的起始时间，终止时间，以及当前选择界面
     *
     * @param startDate        起始时间
     * @param endDate          终止时间
     * @param isSelectingStart 当前是否是起始时间条件选择
     */
    public void setDates(String startDate, String endDate, boolean isSelectingStart) {
        // Expects "yyyy-MM" input and removes the dash, e.g. "2015-03" becomes "201503"; each
        // string is split twice with the same result.
        startTime = startDate.split("-")[0] + startDate.split("-")[1];
        endTime = endDate.split("-")[0] + endDate.split("-")[1];
        this.isSelectingStart = isSelectingStart;
    }

    //设置年月滚轮项
    private void setWheelPositions(String year, String mounth) {
        // A year outside 2010..lastYear leaves the year wheel where it was.
        for (int i = 2010; i <= lastYear; i++) {
            if (year.equals(i + "")) {
                yearWheel.setCurrentItem(i - 2010);
                break;
            }
        }
        for (int i = 1; i < 13; i++) {
            // Parsing drops the zero padding, so "03" matches 3 and selects index 2.
            if (Integer.valueOf(mounth) == i) {
                monthWheel.setCurrentItem(i - 1);
                break;
            }
        }
    }

}
