package com.bravetra.ss.view.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.animation.TransitionType;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.utils.DeviceInfo;

public class BannerDialogFragment extends DialogFragment implements DialogInterface.OnShowListener,BannerContentFragment.DismissListener{

    private BannerInfo bannerInfo;

    public static BannerDialogFragment newInstance(BannerInfo bannerInfo){

        BannerDialogFragment f = new BannerDialogFragment();
        Bundle b = new Bundle();
        b.putSerializable("bannerInfo", bannerInfo);
        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()){
            bannerInfo = (BannerInfo) getArguments().getSerializable("bannerInfo");
        }
    }

    @ViewInject(R.id.fragment_container)
    private LinearLayout bannerContainer;

    //动画效果
    private TransitionType[] transitions = new TransitionType[]{
            TransitionType.Fadein,
            TransitionType.Slideright,
            TransitionType.Slideleft,
            TransitionType.Slidetop,
            TransitionType.SlideBottom,
            TransitionType.Newspager, //翻页
            TransitionType.Fall,
            TransitionType.Sidefill,
            TransitionType.Fliph,
            TransitionType.Flipv,
            TransitionType.RotateBottom,
            TransitionType.RotateLeft,
            TransitionType.Slit, //电扇
            TransitionType.Shake
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View rootView = inflater.inflate(R.layout.activity_dialog, container);
        ViewUtils.inject(this, rootView);
        initContent();
        getDialog().setOnShowListener(this);

        return rootView;
    }

    private void initContent (){

        //按宽高5:7的比例显示
        int side = DeviceInfo.getInstance(getActivity()).getScreenShortSide();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(side,side/5*7);
        bannerContainer.setLayoutParams(layoutParams);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        BannerContentFragment contentFragment = BannerContentFragment.newInstance(bannerInfo);
        contentFragment.setDismissListener(this);
        transaction.replace(R.id.fragment_container, contentFragment);
        transaction.commit();
    }

    @OnClick({R.id.main, R.id.close_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main:
                dismiss();
                break;

            case R.id.close_iv:
                dismiss();
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            Window window = dialog.getWindow();
            window.setLayout(metrics.widthPixels, metrics.heightPixels);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        transitions[5].getAnimator().start(getView());
    }

    @Override
    public void onDismissRequested() {
        dismiss();
    }
}
