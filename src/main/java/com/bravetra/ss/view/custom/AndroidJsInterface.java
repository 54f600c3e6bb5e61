/*
 * Keeps the Context given to its constructor in one field for the object's lifetime.
 */
package com.bravetra.ss.view.custom;

import android.content.Context;

/**
 * 城市登录表单页面的 "Android" 脚本接口
 */
public class AndroidJsInterface {

    private Context context;

    public AndroidJsInterface(Context context) {
        this.context = context;
    }
}
