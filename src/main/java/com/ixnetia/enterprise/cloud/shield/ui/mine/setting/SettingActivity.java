/*
 * Settings screen that shows the app version, opens account security, dials a support line and
 * runs an update check. The check goes through an injected UpdateCheckPresenter, which answers via
 * onUpdateInfo or onUpdateError. onCreate binds views, injects and attaches the presenter, and
 * starts and binds DownloadAppService; onDestroy undoes each of these. Both callbacks hide the
 * loading indicator shown when the update row is tapped.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.setting;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;
import com.ixnetia.enterprise.cloud.shield.service.DownloadAppService;

import app.presenter.UpdateCheckPresenter;
import cert.ui.callback.UpdateInfoCallback;
import app.setting.listeners.SettingServiceConnection;
import auth.biometric.UpdateDialog;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class SettingActivity extends BaseActivity implements UpdateInfoCallback {
    @BindView(R.id.version_name)
    public TextView versionName;

    /**
     * Held so onDestroy can release the view bindings.
     */
    public Unbinder unbinder;

    /**
     * Filled by component.inject in onCreate; null before that.
     */
    @Inject
    public UpdateCheckPresenter presenter;

    /**
     * Records what bindService returned, so unbindService is called only for a connection that was
     * actually bound.
     */
    public boolean serviceBound;
    public ServiceConnection serviceConnection = new SettingServiceConnection(this);

    @OnClick({R.id.back, R.id.item_account, R.id.item_update, R.id.item_hotline})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.item_account:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.item_update:
                showLoading("检查中···");
                // The presenter reports back to this activity, which implements
                // UpdateInfoCallback.
                presenter.requestUpdateCheck(this);
                break;
            case R.id.item_hotline:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "4000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        unbinder = ButterKnife.bind(this);
        // Injection must come before attachView, which uses presenter.
        component.inject(this);
        presenter.attachView(this);

        //启动下载服务
        Intent serviceIntent = new Intent(this, DownloadAppService.class);
        // The service is both started and bound, so unbinding in onDestroy does not by itself stop
        // it.
        startService(serviceIntent);
        serviceBound = bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);

        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName.setText(String.format("V%s", pInfo.versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.detachView();
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }


    @Override
    public void onUpdateError(int code, String msg) {
        hideLoading();

        // Only 403 and 411 post a LoginEvent to the EventBus. The message is shown for every code.
        if (code == 403 || code == 411) {
            LoginEvent loginEvent = new LoginEvent();
            loginEvent.autoLogout = true;
            loginEvent.refreshInfo = true;
            EventBus.getDefault().post(loginEvent);
        }

        showToast(msg);
    }

    @Override
    public void onUpdateInfo(int code, UpdateInfo updateInfo) {
        hideLoading();

        int mode;
        // Update code 365 selects dialog mode 3, and every other code selects mode 2; UpdateDialog
        // decides what each mode shows.
        if (code == 365) {
            mode = 3;
        } else {
            mode = 2;
        }
        UpdateDialog.getInstance().show(this, mode, updateInfo);
    }
}
