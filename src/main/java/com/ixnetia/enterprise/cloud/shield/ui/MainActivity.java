/*
 * Hosts the home and mine tabs in one container and switches between them by hiding and showing
 * fragments. On create it starts and binds the download service, checks storage and camera
 * permissions, and restores or adds the two fragments with home shown first. The intent extras
 * then decide between a forced relogin and an update dialog. A LoginEvent with autoLogout set also
 * triggers relogin, which logs out, clears the stored user and opens the login screen. The shared
 * fragmentTransaction field must be begun before resetTabs runs and committed after the tab is
 * shown.
 */
package com.ixnetia.enterprise.cloud.shield.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import app.presenter.LogoutPresenter;
import app.ui.wiring.MainServiceConnection;
import cert.ui.callback.AuthorizeCallback;
import com.ixnetia.enterprise.cloud.shield.service.DownloadAppService;
import com.ixnetia.enterprise.cloud.shield.ui.home.HomeFragment;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.MineFragment;
import auth.biometric.AppPreferences;
import auth.biometric.UpdateDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements AuthorizeCallback {

    /**
     * Injected instance, replaced in onCreate by the fragment the FragmentManager restored under
     * the same tag, if there is one.
     */
    @Inject
    public MineFragment mineFragment;

    @Inject
    public HomeFragment homeFragment;

    @BindView(R.id.iv_home)
    public ImageView ivHome;
    @BindView(R.id.tv_home)
    public TextView tvHome;
    @BindView(R.id.iv_mine)
    public ImageView ivMine;
    @BindView(R.id.tv_mine)
    public TextView tvMine;

    /**
     * Default for the "updateFlag" extra; any other value makes onCreate show the update dialog.
     */
    public final int initialFlag = 1;
    /**
     * Holds the result of bindService, so onDestroy unbinds only a connection that was actually
     * made.
     */
    public boolean isServiceBound;
    public ServiceConnection serviceConnection = new MainServiceConnection(this);
    public Unbinder unbinder;
    public FragmentManager fragmentManager;
    /**
     * Shared by onCreate, onTabClick and resetTabs; resetTabs adds hide operations to whatever
     * transaction is current.
     */
    public FragmentTransaction fragmentTransaction;
    /**
     * Index 0 is the home tag and index 2 the mine tag; this class reads no other index.
     */
    public List<String> fragmentTags = Arrays.asList("homeFragment", "qrScanFragment", "mineFragment");
    /**
     * Starting at 0 makes the first back press always fall into the toast branch, since the
     * current time minus 0 exceeds 3000.
     */
    public long lastBackPressTime = 0;

    @Inject
    public LogoutPresenter logoutPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        activityComponent.inject(this);
        logoutPresenter.setView(this);
        // Registration lets onLogin receive LoginEvent; onDestroy unregisters it again.
        EventBus.getDefault().register(this);

        Intent intent = new Intent(MainActivity.this, DownloadAppService.class);
        // Starting the service as well as binding keeps it running after onDestroy unbinds.
        startService(intent);
        isServiceBound = bindService(intent, serviceConnection, BIND_AUTO_CREATE);

        int updateFlag = getIntent().getIntExtra("updateFlag", initialFlag);
        boolean autoLogout = getIntent().getBooleanExtra("autoLogout", false);
        UpdateInfo updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");
        // With false, any missing permission is requested rather than reported as refused.
        checkPermissions(false);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the FragmentManager already holds the tagged fragments, so they are
        // reused instead of a second copy being added to fl_main.
        if (fragmentManager.findFragmentByTag(fragmentTags.get(0)) != null) {
            homeFragment = (HomeFragment) fragmentManager.findFragmentByTag(fragmentTags.get(0));
        } else {
            fragmentTransaction.add(R.id.fl_main, homeFragment, fragmentTags.get(0));
        }
        if (fragmentManager.findFragmentByTag(fragmentTags.get(2)) != null) {
            mineFragment = (MineFragment) fragmentManager.findFragmentByTag(fragmentTags.get(2));
        } else {
            fragmentTransaction.add(R.id.fl_main, mineFragment, fragmentTags.get(2));
        }
        // Hides both fragments and greys both tabs, so only home ends up visible and highlighted.
        resetTabs();
        fragmentTransaction.show(homeFragment);
        ivHome.setImageDrawable(getResources().getDrawable(R.drawable.main_home_selected));
        tvHome.setTextColor(getResources().getColor(R.color.main_checked));
        fragmentTransaction.commit();

        // Auto-logout takes precedence; the update dialog is skipped when both apply.
        if (autoLogout) {
            relogin();
        } else if (updateFlag != initialFlag) {
            UpdateDialog.getInstance().show(this, updateFlag, updateInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only delegates; the result of the login screen started by relogin is not handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are released first, then the presenter drops its view reference, then the service
        // connection and the event subscription are removed.
        unbinder.unbind();
        logoutPresenter.clearView();
        if (isServiceBound) {
            unbindService(serviceConnection);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent loginEvent) {
        // Runs on the main thread; events without autoLogout set are ignored.
        if (loginEvent.autoLogout) relogin();
    }

    @Override
    public void onBackPressed() {
        // Two presses within 3000 ms exit. A press at 10000 shows the toast and records 10000. A
        // press at 12500 gives a gap of 2500 and exits. A press at 14000 instead gives 4000, so it
        // shows the toast again and records 14000.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 3000) {
            lastBackPressTime = currentTime;
            showToast("再按一次退出");
        } else {
            super.onBackPressed();
        }

    }

    /**
     * 检查所需权限
     */
    public void checkPermissions(boolean isResult) {
        // Below API 23 permissions are granted at install, so there is nothing to check.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // permissionNames collects what can still be requested; deniedPermissionNames collects
        // labels of permissions that can no longer be requested, each followed by a separator.
        List<String> permissionNames = new ArrayList<>();
        StringBuilder deniedPermissionNames = new StringBuilder();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // When called from the result callback (isResult true) and the system will no longer
            // show a rationale, the permission is treated as permanently refused and only named in
            // the dialog.
            if (isResult && !shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                deniedPermissionNames.append("存储").append("、");
            } else {
                permissionNames.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (isResult && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                deniedPermissionNames.append("摄像头").append("、");
            } else {
                permissionNames.add(Manifest.permission.CAMERA);
            }
        }
        // A new request takes priority; the dialog appears only when nothing can be requested but
        // something was refused. Request code 0 is not checked in the callback.
        if (permissionNames.size() != 0) {
            String[] permissionArray = new String[permissionNames.size()];
            permissionNames.toArray(permissionArray);
            requestPermissions(permissionArray, 0);
        } else if (!TextUtils.isEmpty(deniedPermissionNames.toString())) {
            // The substring drops the trailing separator: with both refused the builder holds
            // "存储、摄像头、", and the last character is cut before the text is inserted into the
            // message.
            new AlertDialog.Builder(MainActivity.this)
                    .setMessage("您已禁止" + deniedPermissionNames.substring(0, deniedPermissionNames.length() - 1) + "权限，请在权限设置里开启权限")
                    .setCancelable(false)
                    .setNegativeButton("确定", null)
                    .create()
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any refusal in the result runs a second check with isResult true, which either asks
        // again or shows the settings dialog.
        boolean isAllPermitted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                isAllPermitted = false;
        }
        if (!isAllPermitted) checkPermissions(true);
    }

    @Override
    public void onAuthorized() {
    }

    @Override
    public void onUnauthorized() {
    }

    @OnClick({R.id.rl_home, R.id.rl_mine})
    public void onTabClick(View view) {
        // A committed transaction cannot be reused, so each click begins a new one before
        // resetTabs adds its hides.
        fragmentTransaction = fragmentManager.beginTransaction();
        resetTabs();
        switch (view.getId()) {
            case R.id.rl_home:
                fragmentTransaction.show(homeFragment);
                ivHome.setImageDrawable(getResources().getDrawable(R.drawable.main_home_selected));
                tvHome.setTextColor(getResources().getColor(R.color.main_checked));
                break;
            case R.id.rl_mine:
                fragmentTransaction.show(mineFragment);
                ivMine.setImageDrawable(getResources().getDrawable(R.drawable.main_mine_selected));
                tvMine.setTextColor(getResources().getColor(R.color.main_checked));
                break;
        }
        fragmentTransaction.commit();
    }

    @OnClick({R.id.btn_scan})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
                openQrScan();
                break;
        }
    }

    /**
     * Precondition: fragmentTransaction has been begun and not yet committed. Both fragments are
     * hidden and both tabs drawn unselected, so the caller shows exactly one afterwards.
     */
    public final void resetTabs() {
        fragmentTransaction.hide(homeFragment);
        ivHome.setImageDrawable(getResources().getDrawable(R.drawable.main_home));
        tvHome.setTextColor(getResources().getColor(R.color.main_normal));
        fragmentTransaction.hide(mineFragment);
        ivMine.setImageDrawable(getResources().getDrawable(R.drawable.main_mine));
        tvMine.setTextColor(getResources().getColor(R.color.main_normal));
    }

    /**
     * Does nothing when no user info is stored. The stored user is cleared after the logout
     * call and before the login screen opens.
     */
    public final void relogin() {
        UserInfo userInfo = App.getInstance().getUserInfo();
        if (userInfo != null) {
            logoutPresenter.logout(this, userInfo.phoneNum);
            AppPreferences.getInstance().clearUserInfo();
            // Request code 1; onActivityResult in this class does not act on it.
            startActivityForResult(new Intent(this, LoginActivity.class), 1);
        }
    }
}
