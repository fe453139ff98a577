/*
 * Splash screen that hides the system bars, connects itself to the update-check presenter, and
 * runs a LaunchDelayTask that holds this activity on a new background thread. The presenter
 * reports back through onUpdateError or onUpdateInfo. Both callbacks go through navigateToNext,
 * which picks the next screen from the stored unlock settings and passes on the update flag, the
 * update info and the logout flag.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;

import app.presenter.UpdateCheckPresenter;
import auth.biometric.AppPreferences;
import cert.ui.callback.UpdateInfoCallback;
import ui.launch.handlers.LaunchDelayTask;

import javax.inject.Inject;

/**
 * 应用启动页
 */
public class LaunchActivity extends BaseActivity implements UpdateInfoCallback {

    @Inject
    public UpdateCheckPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The flags are set before super.onCreate and the layout. Sticky immersive mode hides the
        // status and navigation bars again after the user swipes them into view.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        // Injection must come before attachView, because presenter stays null until the component
        // fills it.
        activityComponent.inject(this);

        presenter.attachView(this);

        startLoadingTask();
    }

    public final void startLoadingTask(){

        // 启动线程
        new Thread(new LaunchDelayTask(this)).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detachView();
    }

    @Override
    public void onUpdateError(int code, String msg) {

        // Codes 403 and 411 are the only ones that set autoLogout to true. Every error uses update
        // flag 1 and passes no update info.
        if (code != 403 && code != 411) {
            navigateToNext(1, null, false);
        } else {
            navigateToNext(1, null, true);
        }
    }

    @Override
    public void onUpdateInfo(int code, UpdateInfo updateInfo) {

        // Code 365 gives flag 3 and any other code gives flag 2, so the next screen can tell the
        // two cases apart.
        if (code == 365) {
            navigateToNext(3, updateInfo, false);
        } else {
            navigateToNext(2, updateInfo, false);
        }
    }

    public final void navigateToNext(int updateFlag, UpdateInfo updateInfo, boolean autoLogout) {

        Intent intent = new Intent();
        // The fingerprint setting wins over the gesture setting: when useFingerprint is true the
        // login screen opens even if a gesture password is stored. With neither set, MainActivity
        // opens directly.
        if (AppPreferences.getInstance().getBoolean("useFingerprint")) {
            intent.setClass(LaunchActivity.this, LoginAppActivity.class);
        } else {
            if (!TextUtils.isEmpty(AppPreferences.getInstance().getString("gesturePwd"))) {
                intent.setClass(LaunchActivity.this, ValidateGestureActivity.class);
            } else {
                intent.setClass(LaunchActivity.this, MainActivity.class);
            }
        }
        intent.putExtra("updateFlag", updateFlag);
        intent.putExtra("autoLogout", autoLogout);
        intent.putExtra("updateInfo", updateInfo);
        startActivity(intent);
        // finish takes the splash off the back stack, so Back on the next screen does not come
        // back here.
        finish();
    }
}
