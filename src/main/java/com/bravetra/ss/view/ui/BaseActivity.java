package com.bravetra.ss.view.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.request.PageViewLogTask;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 设置为null可以减少不必要的GPU过度绘制  View#draw(Canvas)
         */
        getWindow().setBackgroundDrawable(null);
        App.manager.addActivity(BaseActivity.this);
        //Umeng
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        /**
         * 有session才发起访问页面的统计
         */
        if (!TextUtils.isEmpty(PrefsHelper.getString("session",""))){
            new PageViewLogTask(this,null,false,getClass().getName()).execute();
        }

        /**
         * 友盟页面统计
         */
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        App.manager.removeActivity(this);
        super.onDestroy();
    }
}
