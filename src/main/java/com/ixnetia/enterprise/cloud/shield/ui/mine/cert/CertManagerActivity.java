/*
 * Offers certificate actions for the signed-in user and keeps a switch in step with the stored
 * fingerprint setting. onCreate loads the user from the App singleton once into userInfo, which
 * every action then reads. Each of the five option rows calls one CertService operation with the
 * user's phone number or the whole user, passing a listener object built around this activity. The
 * fingerprint switch and its row both toggle the stored setting through CertService.
 * syncFingerprintSwitch redraws the switch from the stored value, and the static helpers let other
 * classes reach the user and that redraw.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;

import auth.biometric.CertService;
import app.callback.CodeMessageCallback;
import app.mine.di.cert.CertManagerFingerprintListener;
import app.mine.di.cert.CertManagerGetCertListener;
import app.mine.di.cert.CertManagerModifyPinListener;
import app.mine.di.cert.CertManagerPkCacheListener;
import app.mine.di.cert.CertManagerResetPinListener;
import app.mine.di.cert.CertManagerSignImgListener;

public class CertManagerActivity extends BaseActivity implements CodeMessageCallback {

    public Unbinder unbinder;
    @BindView(R.id.switch_fingerprint)
    public Switch switchFingerprint;
    public UserInfo userInfo;

    /**
     * Static access to the user loaded in onCreate; it returns null if called before onCreate has
     * run.
     */
    public static UserInfo getUserInfo(CertManagerActivity activity) {
        return activity.userInfo;
    }

    /**
     * Static entry point that redraws the given activity's switch from the stored fingerprint
     * setting.
     */
    public static void refreshFingerprintSwitch(CertManagerActivity activity) {
        activity.syncFingerprintSwitch();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_manager);
        unbinder = ButterKnife.bind(this);
        userInfo = App.getInstance().getUserInfo();
        // Runs after the user is loaded, because the lookup below is keyed by userInfo.phoneNum.
        syncFingerprintSwitch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Asks CertService on every call instead of caching the answer, so the switch matches the
     * stored setting whenever this runs.
     */
    public final void syncFingerprintSwitch() {
        boolean isFingerprintEnabled = CertService.isFingerprintEnabled(CertManagerActivity.this, userInfo.phoneNum);
        if (isFingerprintEnabled) {
            switchFingerprint.setChecked(true);
        } else {
            switchFingerprint.setChecked(false);
        }
    }

    @Override
    public void onCodeResult(int code, String message) {
        showToast(message);
    }

    @OnClick({R.id.iv_back, R.id.first_option, R.id.second_option, R.id.third_option, R.id.fourth_option, R.id.fifth_option})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.first_option:
                CertService.getCert(CertManagerActivity.this, userInfo.phoneNum, new CertManagerGetCertListener(this));
                break;
            case R.id.second_option:
                CertService.getSignImg(CertManagerActivity.this, userInfo.phoneNum, new CertManagerSignImgListener(this));
                break;
            case R.id.third_option:
                CertService.cachePk(CertManagerActivity.this, userInfo.phoneNum, "", new CertManagerPkCacheListener(this));
                break;
            case R.id.fourth_option:
                CertService.resetPin(CertManagerActivity.this, userInfo, new CertManagerResetPinListener(this));
                break;
            case R.id.fifth_option:
                CertService.modifyPin(CertManagerActivity.this, userInfo, new CertManagerModifyPinListener(this));
                break;
            default:break;
        }
    }

    @OnTouch(R.id.switch_fingerprint)
    public boolean onItemTouch(View view, MotionEvent event){
        if (event.getAction() == MotionEvent.ACTION_MOVE){
            return true;
        }
        return false;
    }

    /**
     * The switch and its surrounding row share one handler, so a tap on either leads to the same
     * toggle.
     */
    @OnClick({R.id.switch_fingerprint, R.id.fingerprint_item})
    public void onItemClick(View view){
        switch (view.getId()) {
            case R.id.switch_fingerprint:
            case R.id.fingerprint_item:
                toggleFingerprintLogin();
                break;
            default:break;
        }
    }

    /**
     * Flips the stored setting rather than reading the switch. If the setting is currently
     * enabled, it asks for false, and the reverse. The switch is not set here; the
     * CertManagerFingerprintListener passed in receives the outcome.
     */
    public final void toggleFingerprintLogin(){
        boolean isFingerprintEnabled = CertService.isFingerprintEnabled(CertManagerActivity.this, userInfo.phoneNum);
        CertService.setFingerprintEnabled(CertManagerActivity.this, userInfo.phoneNum, !isFingerprintEnabled, new CertManagerFingerprintListener(this));
    }
}
