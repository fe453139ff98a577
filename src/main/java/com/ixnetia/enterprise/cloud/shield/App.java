/*
 * Application subclass that sets itself as the static instance first, so every App.getInstance()
 * call made during the rest of onCreate, and after it, finds it. It then opens the writable
 * greenDAO database and registers itself for activity lifecycle callbacks. After that it starts
 * the certificate SDK and both push clients. The activities list, kept by those callbacks, is the
 * shared record of live screens that getTopActivity and finishAllActivities read.
 */
package com.ixnetia.enterprise.cloud.shield;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;
import com.ixnetia.enterprise.cloud.shield.greendao.DBOpenHelper;
import com.ixnetia.enterprise.cloud.shield.greendao.DaoMaster;
import com.ixnetia.enterprise.cloud.shield.greendao.DaoSession;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.utils.DbConfig;

import java.util.ArrayList;
import java.util.List;

import auth.biometric.AppPreferences;
import auth.biometric.CertService;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.util.StsCacheUtil;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * The application: opens the database, points the certificate SDK at the server and gives it the app keys, registers
 * with both push services (their receivers keep the ids), keeps the stack of open screens and gives the logged-in
 * user.
 */
public class App extends Application implements Application.ActivityLifecycleCallbacks {

    public static App instance;

    public final List<Activity> activities = new ArrayList<>();
    public DaoSession daoSession;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The session is built once from a writable database, and AppPreferences reads it through
        // getDaoSession for every query.
        daoSession = new DaoMaster(new DBOpenHelper(this, DbConfig.DB_NAME).getWritableDb()).newSession();
        registerActivityLifecycleCallbacks(this);
        // STShield gets the same root as the app server, read from UrlConfig at the moment
        // onCreate runs.
        STShield.getInstance().init(this, UrlConfig.root());
        StsCacheUtil.setAppKey(this, CertService.APP_KEY, CertService.SECRET_KEY);
        XGPushManager.registerPush(this);
        MiPushClient.registerPush(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The logged-in user, or null. */
    public UserInfo getUserInfo() {
        return AppPreferences.getInstance().getUserInfo();
    }

    /** The screen on top, or null. */
    public Activity getTopActivity() {
        // The list is in creation order, so this is the newest screen still alive, not necessarily
        // the one in front.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAllActivities() {
        // The loop iterates a copy, so entries removed by onActivityDestroyed cannot disturb it.
        // finish only requests the close, so screens leave the list later.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
