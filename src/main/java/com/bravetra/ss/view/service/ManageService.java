package com.bravetra.ss.view.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.bravetra.ss.view.app.RongImManager;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.PhoneInfo;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.bean.http.HotFixVersionResponse;
import com.bravetra.ss.view.request.ContactsUploadRequest;
import com.bravetra.ss.view.request.EventLogApi;
import com.bravetra.ss.view.request.HotFixRequest;
import com.bravetra.ss.view.request.SessionStartTask;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.GreenDaoUtils;
import com.bravetra.ss.view.utils.LogUtils;
import com.bravetra.ss.view.utils.PrefsHelper;

import io.rong.imkit.RongIM;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 管理整个应用需要手动运行的任务或者一些初始化的任务
 */
public class ManageService extends Service {

    private static final String APATCH_PATH = "/out.apatch";
    private static final String DIR = "/apatch";

    private PatchManager mPatchManager;
    private static final String TAG = "euler";

    public static String CITY_NAME = "";

    public static double LONGITUDE = 0;
    public static double LATITUDE = 0;

    public LocationClient mLocationClient = null;
    public BDLocationListener myListener = new MyLocationListener();

    private String versionName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        try {
            //初始化session
            initSession();

            initLocation();

            RongIM.init(this);
            RongImManager.init(this);
            Log.d(TAG,"start");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLocation(){
        mLocationClient = new LocationClient(getApplicationContext()); //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(3000);//设置发起定位请求的间隔时间为3000ms
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }
    /**
     * 发送本地记录的横幅统计
     */
    private void sendLog (){
        List<BannerInfo> bannerInfos = null;
        try {
            bannerInfos = GreenDaoUtils.getInstance().getDaoSession().getBannerInfoDao().loadAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null!=bannerInfos){


            StringBuilder chbBuilder = new StringBuilder();
            StringBuilder cmbBuilder = new StringBuilder();
            int n = bannerInfos.size();

            for (int i=0; i<n; i++){
                BannerInfo bannerInfo = bannerInfos.get(i);
                if ("chb".equals(bannerInfo.getType())){
                    chbBuilder.append(bannerInfo.getImageId()+"-"+bannerInfo.getCount()+"|");
                }else if ("cmb".equals(bannerInfo.getType())){
                    cmbBuilder.append(bannerInfo.getImageId()+"-"+bannerInfo.getCount()+"|");
                }

                PrefsHelper.putInt(bannerInfo.getImageId(),0);
            }

            if (!TextUtils.isEmpty(chbBuilder.toString())){
                new EventLogApi(ManageService.this,null,false,"shb",chbBuilder.toString()).startRequest();
            }

            if (!TextUtils.isEmpty(cmbBuilder.toString())){
                new EventLogApi(ManageService.this,null,false,"smb",cmbBuilder.toString()).startRequest();
            }

            try {
                GreenDaoUtils.getInstance().getDaoSession().getBannerInfoDao().deleteAll();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initSession(){
        new SessionStartTask(ManageService.this,null,false){

            @Override
            public void onBackSuccess(CommonLittleResponse data, String hint) {

                PrefsHelper.putString("session",data.getSession());

                // 发送本地记录的横幅统计
                sendLog();
                initHotFix();
            }

        }.start();
    }

    private void uploadContacts(){

        List<PhoneInfo> phoneInfos = DeviceInfo.getInstance(this).getContacts();

        if (!PrefsHelper.getBoolean("upLodePhone",false)&&phoneInfos.size()>0){
            new ContactsUploadRequest(this,null,false){

                @Override
                public void onBackSuccess(Data data, String hint) {
                    PrefsHelper.putBoolean("upLodePhone",true);
                }
            }.start();
        }

    }

    /**
     * 判断阿里热修复
     */
    private void initHotFix() {
        versionName = DeviceInfo.getInstance(this).getVersionName();
        mPatchManager = new PatchManager(this);
        // 初始化patch管理器
        mPatchManager.init(versionName);
        // 加载patch包
        mPatchManager.loadPatch();

        //当前补丁的版本号
        int bugVersion = PrefsHelper.getInt("bugVisition"+versionName,0);
        new HotFixRequest(this,null,false,bugVersion){
            @Override
            public void onBackSuccess(HotFixVersionResponse data, String hint) {
                if (null!=data&&!TextUtils.isEmpty(data.getPatchUrl())){
                        startDown(data.getPatchUrl(), data.getBugVersion());
                }
            }

            @Override
            public void onBackFailure(String data) {
                Log.e(TAG, data + " down fail");
            }
        }.start();
    }

    @Override public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        stopForeground(true);
        super.onDestroy();
    }

    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    protected void startDown(String url, final int bugVersion) {
        // 存储路径
        final String target = getFilesDir() + DIR + APATCH_PATH;
        // 下载补丁
        new HttpUtils().download(url, target, true, new RequestCallBack<File>() {
            @Override public void onSuccess(ResponseInfo<File> responseInfo) {
                try {
                    mPatchManager.addPatch(target);
                    PrefsHelper.putInt("bugVisition"+versionName,bugVersion);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "apatch:" + target + " added.");
                if (new File(ManageService.this.getFilesDir(),DIR + APATCH_PATH).exists()) {
                    if (!new File(target).delete()) Log.e(TAG, target + " delete fail");
                }
            }

            @Override
            public void onFailure(HttpException e, String arg1) {
                Log.e(TAG, target + " down fail");
            }
        });
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (BDLocation.TypeNetWorkLocation == location.getLocType()){
                CITY_NAME = location.getCity();
                LONGITUDE = location.getLongitude();
                LATITUDE = location.getLatitude();
            }
            LogUtils.logDebug("BaiduLocationApiDem",CITY_NAME);

        }
    }
}
