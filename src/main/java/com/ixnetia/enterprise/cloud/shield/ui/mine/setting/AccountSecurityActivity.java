/*
 * Shows the gesture-password and fingerprint switches and keeps both in step with stored
 * preferences. A non-empty gesturePwd means the gesture switch is on, and the useFingerprint flag
 * drives the fingerprint switch. Taps go through onItemClick, which either launches
 * SetGesturePwdActivity with a mode extra or runs biometric authentication. The switches are not
 * treated as the source of state: updateSwitches re-reads preferences after every returned
 * activity result and every authentication callback. ButterKnife binding in onCreate must come
 * before updateSwitches, which uses the bound switches.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;

import app.callback.FlagMessageCallback;
import auth.biometric.AppPreferences;
import auth.biometric.BiometricHelper;

public class AccountSecurityActivity extends BaseActivity implements FlagMessageCallback {
    /**
     * Request code used for both SetGesturePwdActivity launches so onActivityResult can recognise
     * their results; those results refresh the switches whatever the result code.
     */
    public final int requestCode = 0x01;

    @BindView(R.id.switch_gesture)
    public Switch switchGesture;
    @BindView(R.id.switch_fingerprint)
    public Switch switchFingerprint;

    public Unbinder unbinder;

    // Swallow drag gestures so the switches only change through onItemClick
    @OnTouch({R.id.switch_gesture, R.id.switch_fingerprint})
    public boolean onItemTouch(View view, MotionEvent motionEvent) {
        return motionEvent.getAction() == MotionEvent.ACTION_MOVE;
    }

    /**
     * A tap on a switch is routed the same way as a tap on its row. The checked flip the tap
     * causes is corrected by updateSwitches once the launched screen returns or authentication
     * reports back, or directly in the refusal branches.
     */
    @OnClick({R.id.back, R.id.switch_gesture, R.id.item_gesture, R.id.item_gesture_reset, R.id.switch_fingerprint, R.id.item_fingerprint})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.switch_gesture:
            case R.id.item_gesture:
                openGesturePwdSettings();
                break;
            case R.id.item_gesture_reset:
                // Resetting is offered only when a gesture password exists; mode 10086 makes
                // SetGesturePwdActivity check the saved pattern before a new one can be drawn.
                if (TextUtils.isEmpty(AppPreferences.getInstance().getString("gesturePwd"))) {
                    showToast("请先开启手势密码");
                } else {
                    Intent intent = new Intent(this, SetGesturePwdActivity.class);
                    intent.putExtra("gesturePwdAction", 10086);
                    startActivityForResult(intent, requestCode);
                }
                break;
            case R.id.switch_fingerprint:
            case R.id.item_fingerprint:
                toggleFingerprint();
                break;
            default:
        }
    }

    /**
     * Authentication is required both to turn fingerprint unlock on and to turn it off, and the
     * actual toggle happens in onResult. The check passes when useFingerprint is already true or a
     * gesture password is stored.
     */
    public final void toggleFingerprint() {
        if (AppPreferences.getInstance().getBoolean("useFingerprint") || !TextUtils.isEmpty(AppPreferences.getInstance().getString("gesturePwd"))) {
            BiometricHelper biometricHelper = new BiometricHelper();
            biometricHelper.authenticate(this, this);
        } else {
            showToast("请先开启手势密码");
            // Undo the checked state the tap produced, since nothing was enabled.
            switchFingerprint.setChecked(false);
        }
    }

    /**
     * Picks the SetGesturePwdActivity mode from stored state. No gesture password gives 10087,
     * which draws and confirms a new one; an existing password gives 10088, which removes it after
     * a correct draw. Removal is refused while fingerprint unlock is on.
     */
    public final void openGesturePwdSettings() {
        Intent intent = new Intent(this, SetGesturePwdActivity.class);
        if (TextUtils.isEmpty(AppPreferences.getInstance().getString("gesturePwd"))) {
            intent.putExtra("gesturePwdAction", 10087);
        } else {
            if (AppPreferences.getInstance().getBoolean("useFingerprint")) {
                showToast("请先关闭指纹解锁");
                // The tap unchecked the switch; it is put back because the password stays.
                switchGesture.setChecked(true);
                return;
            }
            intent.putExtra("gesturePwdAction", 10088);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Refreshes regardless of resultCode, so a cancelled screen still has the tap's switch
        // flip reverted.
        if (requestCode == this.requestCode) {
            updateSwitches();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        unbinder = ButterKnife.bind(this);
        updateSwitches();
    }

    /**
     * Derives both switches only from preferences, so this is the one place the UI is reconciled;
     * an empty or missing gesturePwd counts as off.
     */
    public final void updateSwitches() {
        String gesturePwd = AppPreferences.getInstance().getString("gesturePwd");
        if (!TextUtils.isEmpty(gesturePwd)) {
            switchGesture.setChecked(true);
        } else {
            switchGesture.setChecked(false);
        }

        if (AppPreferences.getInstance().getBoolean("useFingerprint")) {
            switchFingerprint.setChecked(true);
        } else {
            switchFingerprint.setChecked(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onResult(boolean result, String info) {
        if (result) {
            //标记是否使用指纹
            CacheData cacheData = AppPreferences.getInstance().getCacheData("useFingerprint");
            if (cacheData == null) {
                cacheData = new CacheData();
                cacheData.key = "useFingerprint";
                cacheData.booValue = true;
            } else {
                cacheData.booValue = !cacheData.booValue;
            }
            AppPreferences.getInstance().save(cacheData);
        }
        updateSwitches();
    }
}
