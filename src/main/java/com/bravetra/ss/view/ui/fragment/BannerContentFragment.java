package com.bravetra.ss.view.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.ui.StatisticsFragment;

public class BannerContentFragment extends StatisticsFragment {

    private BannerInfo bannerInfo;
    private DismissListener dismissListener;

    private BannerViewHolder viewHolder;

    public static BannerContentFragment newInstance(BannerInfo bannerInfo){

        BannerContentFragment f = new BannerContentFragment();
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

    /*
     * banner的点击事件
     */
    public interface DismissListener{
        void onDismissRequested ();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewHolder = new BannerViewHolder(getActivity(),"dialogActivity");
        if (null!=dismissListener){
            viewHolder.setListener(dismissListener);
        }
        View rootView = viewHolder.createView(getActivity());
        viewHolder.UpdateUI(getActivity(), 0,bannerInfo);
        return rootView;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
