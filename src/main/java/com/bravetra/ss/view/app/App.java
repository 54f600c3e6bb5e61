/*
 * Application subclass that saves the application context in a static field during onCreate and
 * then starts ManageService. It also holds one shared ActivityStack. Pages register with that
 * stack so groups of them can be finished together.
 */
package com.bravetra.ss.view.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bravetra.ss.view.service.ManageService;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    public static ActivityStack manager = new ActivityStack();
    /**
     * Null until onCreate runs, so getContext returns null if called before the application is
     * created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 会话、定位、广告统计都由这个服务发起
        startService(new Intent(this, ManageService.class));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 打开中的页面, 按打开顺序
     */
    public static class ActivityStack {
        /**
         * Kept in the order of addActivity calls. Duplicates are allowed, and removeActivity drops
         * only the first matching entry.
         */
        private List<Activity> activities = new ArrayList<>();

        public void addActivity(Activity activity) {
            activities.add(activity);
        }

        public void removeActivity(Activity activity) {
            activities.remove(activity);
        }

        public void finishAllExcept(Class<?> cls) {
            // Loops over a copy so the list can change while pages are being finished, without a
            // ConcurrentModificationException. The class match is exact, so subclasses of cls are
            // finished too.
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.getClass() != cls) {
                    activity.finish();
                }
            }
        }

        /** 关闭 cls 最新一个实例之上的页面 */
        public void backTo(Class<?> cls) {
            // Walks from the newest entry downward and stops at the first exact class match. If
            // cls is not in the list, every page is finished.
            for (int i = activities.size() - 1; i >= 0 && activities.get(i).getClass() != cls; i--) {
                activities.get(i).finish();
            }
        }

        public void finishActivity(Class<?> cls) {
            for (Activity activity : new ArrayList<>(activities)) {
                if (activity.getClass() == cls) {
                    activity.finish();
                }
            }
        }

        public void finishAll() {
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
        }
    }
}
