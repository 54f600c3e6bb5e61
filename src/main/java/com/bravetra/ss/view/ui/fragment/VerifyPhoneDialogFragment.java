/*
 * Dialog with no title and a transparent background that hosts a VerifyPhoneFragment as its child.
 * A successful bind reported back through onAction, and a tap on "next time", both close the
 * dialog and open the social detail screen with the remark, using request code 300. setRemark has
 * to be called before either path, or the extra is null.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.custom.OnActionListener;
import com.bravetra.ss.view.ui.activity.QuerySocialDetailActivity;
import com.bravetra.ss.view.utils.ToastUtils;

public class VerifyPhoneDialogFragment extends DialogFragment implements OnActionListener {
	private String remark;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View rootView = inflater.inflate(R.layout.verify_phone_dialog, container);
		ViewUtils.inject(this, rootView);
		
		// The verification fragment is placed into the container on each view creation, and this
		// dialog is set as its listener so onAction is called back.
		setupChildFragment();
		
		return rootView;
	}
	
	private void setupChildFragment() {
		FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
    	VerifyPhoneFragment verifyPhoneFragement = new VerifyPhoneFragment();
    	verifyPhoneFragement.setListener(this);
    	fragmentTransaction.replace(R.id.fragment_container, verifyPhoneFragement);
    	fragmentTransaction.commit();
	}

	@OnClick(R.id.next_time_tv)
	public void onNextTimeClick(View view) {
		switch (view.getId()) {
			case R.id.next_time_tv:
				Intent intent = new Intent(getActivity(), QuerySocialDetailActivity.class);
				intent.putExtra("remark", remark);
				// The screen is started before the dismiss here, whereas onAction dismisses first;
				// both use the same request code and remark.
				startActivityForResult(intent, 300);
				dismissAllowingStateLoss();
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onAction() {
		ToastUtils.showToast(getActivity(), "绑定成功");
		dismissAllowingStateLoss();
		Intent intent = new Intent(getActivity(), QuerySocialDetailActivity.class);
		intent.putExtra("remark", remark);
		startActivityForResult(intent, 300);
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

}
