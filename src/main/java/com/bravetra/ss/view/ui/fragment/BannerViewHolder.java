package com.bravetra.ss.view.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.request.EventLogApi;
import com.bravetra.ss.view.ui.activity.AboutActivity;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.RegisteredInsuranceActivity;
import com.bravetra.ss.view.ui.activity.SkuDetailActivity;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.ui.activity.WebActivity;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.PrefsHelper;

public class BannerViewHolder implements com.bigkoo.convenientbanner.holder.Holder<BannerInfo> {

    @ViewInject(R.id.logo_iv)
    private ImageView logoView;

    private BannerInfo bannerInfo;
    private BannerContentFragment.DismissListener listener;
    private final Context context;
    private String type;


    @Override
    public View createView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.only_image_item,null);
        ViewUtils.inject(this,rootView);
        return rootView;
    }

    public BannerViewHolder(Context context,String type){
        this.context = context;
        this.type = type;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerInfo bannerInfo) {

        BitmapUtils bitmapUtils = new BitmapUtils(context);
        bitmapUtils.display(logoView, UrlConstants.basePath + bannerInfo.getImageId());
        this.bannerInfo = bannerInfo;

        /*
         * 统计广告展示次数
         */
        PrefsHelper.putInt(this.bannerInfo.getImageId(),PrefsHelper.getInt(this.bannerInfo.getImageId(),0)+1);

        this.bannerInfo.setType(type);
        this.bannerInfo.setCount(PrefsHelper.getInt(this.bannerInfo.getImageId(),0));


        try {
            GreenDaoUtils.getInstance().getDaoSession().getBannerInfoDao().insertOrReplace(this.bannerInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(BannerContentFragment.DismissListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.logo_iv)
    public void onItemClick(View view) {
        //统计点击封面
        new EventLogApi(context,null,false,type,bannerInfo.getImageId()).startRequest();
        if (!TextUtils.isEmpty(bannerInfo.getLinkType())) {

            if ("2".equals(bannerInfo.getLinkType())) {

                if (null!=listener){
                    listener.onDismissRequested();

                    PrefsHelper.putBoolean("hasClickDialog"+bannerInfo.getImageId(),true);
                }

                if ("insurance".equals(type)){
                    if (!PrefsHelper.getBoolean("isLogin",false)){
                        Intent intent = new Intent(context, VerifyPhoneActivity.class);
                        context.startActivity(intent);
                    }else{
                        //判断有没有？，需要向链接尾部拼接uid参数
                        String url = bannerInfo.getLink();
                        if (url.contains("?")){
                            url += "&userId="+PrefsHelper.getString("user_id", "");
                        }else{
                            url += "?userId="+PrefsHelper.getString("user_id", "");
                        }
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", bannerInfo.getLink());
                    context.startActivity(intent);
                }


            }else if ("1".equals(bannerInfo.getLinkType())){

                if (null!=listener){
                    listener.onDismissRequested();
                    PrefsHelper.putBoolean("hasClickDialog"+bannerInfo.getImageId(),true);
                }

                Activity activity = (Activity) context;

                if (activity instanceof MainTabActivity){
                    if ("service-list".equals(bannerInfo.getLink())){
                        ((MainTabActivity)activity).selectTab(1);
                    }else if ("insurance".equals(bannerInfo.getLink())){
                        ((MainTabActivity)activity).selectTab(2);
                    }else if ("my".equals(bannerInfo.getLink())){
                        ((MainTabActivity)activity).selectTab(2);
                    }else if ("about".equals(bannerInfo.getLink())){
                        context.startActivity(new Intent(context, AboutActivity.class));
                    }else if ("registerCi".equals(bannerInfo.getLink())){
                        context.startActivity(new Intent(context, RegisteredInsuranceActivity.class));
                    }else if ("service-safe".equals(bannerInfo.getLink())){
                        //跳到服务说明本地页面
                        Intent intent = new Intent(context,WebActivity.class);
                        intent.putExtra("url","file:///android_asset/service-safe.html");
                        context.startActivity(intent);
                    }else if ("service-detail".equals(bannerInfo.getLink())){
                        Intent intent = new Intent(context, SkuDetailActivity.class);
                        intent.putExtra("serviceId", bannerInfo.getParam());
                        context.startActivity(intent);
                    }

                }
            }
        }
    }
}
