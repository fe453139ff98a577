/*
 * Covers the gesture password and fingerprint switches on the account security screen, and the
 * reset of a forgotten gesture after an SMS check. draw replays a gesture on the locus view by dot
 * index. open taps an item and builds the gesture screen it starts. back returns that screen's
 * result code so the switches update. State is read from the AppPreferences keys "gesturePwd" and
 * "useFingerprint".
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.customview.LocusPwdView;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;

import auth.biometric.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

public class AccountSecurityTest extends AppTestBase {

    /** The finger goes over the dots of the password in order, then lifts. */
    public static void draw(LocusPwdView view, String password) {
        // Each digit is a dot index, so "0124" visits dots 0, 1, 2 and 4 at their centres. The
        // first event is a down and the others are moves, each one time step later. A non-digit
        // character gives an index outside the arrays and throws.
        long t = 0;
        for (int k = 0; k < password.length(); k++) {
            int i = password.charAt(k) - '0';
            view.dispatchTouchEvent(MotionEvent.obtain(0, t++, k == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    view.centerX[i], view.centerY[i], 0));
        }
        // The up event, one step after the last move, ends the stroke.
        view.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Taps the item on the account security screen and opens the gesture screen it starts. */
    public SetGesturePwdActivity open(AccountSecurityActivity security, int item) throws Exception {
        tap(security.findViewById(item));
        return Robolectric.buildActivity(SetGesturePwdActivity.class, nextStarted(security)).setup().get();
    }

    /** The gesture screen has closed; its result goes back to the account security screen. */
    public void back(AccountSecurityActivity security, SetGesturePwdActivity gesture) {
        assertTrue(gesture.isFinishing());
        // The gesture screen's own start intent stands as the request, with no result data.
        shadowOf(security).receiveResult(gesture.getIntent(), shadowOf(gesture).getResultCode(), null);
    }

    @Test
    public void gesturePasswordOnChangeOff() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();

        SetGesturePwdActivity on = open(security, R.id.item_gesture);
        draw(on.locusview, "0124");
        // A new gesture is drawn twice, the second time to confirm it, before the confirm button
        // saves it.
        draw(on.locusview, "0124");
        tap(on.btnConfirm);
        back(security, on);
        assertEquals("0124", AppPreferences.getInstance().getString("gesturePwd"));
        assertTrue(security.switchGesture.isChecked());

        SetGesturePwdActivity change = open(security, R.id.item_gesture_reset);
        draw(change.locusview, "0125");
        // Changing the gesture first asks for the current one, and a wrong one only shows this
        // retry tip. After that, the right old gesture is drawn, then the new one twice.
        assertEquals("请重试", change.tvTip.getText().toString());
        draw(change.locusview, "0124");
        draw(change.locusview, "3678");
        draw(change.locusview, "3678");
        tap(change.btnConfirm);
        back(security, change);
        assertEquals("3678", AppPreferences.getInstance().getString("gesturePwd"));

        SetGesturePwdActivity off = open(security, R.id.item_gesture);
        // Turning it off takes one drawing of the current gesture and no confirm. The stored
        // gesture becomes an empty string and the switch goes off.
        draw(off.locusview, "3678");
        back(security, off);
        assertEquals("", AppPreferences.getInstance().getString("gesturePwd"));
        assertFalse(security.switchGesture.isChecked());
    }

    @Test
    public void fingerprintUnlockOnAndOffOnlyWithAGesture() throws Exception {
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        tap(security.findViewById(R.id.item_fingerprint));
        // Without a gesture password the fingerprint switch is refused with this toast and stays
        // off.
        assertEquals("请先开启手势密码", ShadowToast.getTextOfLatestToast());
        assertFalse(security.switchFingerprint.isChecked());

        AppPreferences.getInstance().save(new CacheData("gesturePwd", "0124"));
        tap(security.findViewById(R.id.item_fingerprint));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Running the main looper lets the work posted after a successful prompt finish before the
        // checks.
        shadowOf(getMainLooper()).idle();
        assertTrue(AppPreferences.getInstance().getBoolean("useFingerprint"));
        assertTrue(security.switchFingerprint.isChecked());

        tap(security.findViewById(R.id.item_fingerprint));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        shadowOf(getMainLooper()).idle();
        assertFalse(AppPreferences.getInstance().getBoolean("useFingerprint"));
        assertFalse(security.switchFingerprint.isChecked());
    }

    @Test
    public void aForgottenGestureIsResetAfterAnSmsCheckOfThePhone() throws Exception {
        String phone = "13800000011";
        UserInfo user = new UserInfo();
        user.phoneNum = phone;
        AppPreferences.getInstance().saveUserInfo(user);
        AppPreferences.getInstance().save(new CacheData("gesturePwd", "0124"));
        // Starts with fingerprint unlock on, so the reset can be seen clearing it.
        AppPreferences.getInstance().save(new CacheData("useFingerprint", "", true));
        AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        SetGesturePwdActivity change = open(security, R.id.item_gesture_reset);

        tap(change.tvForget);
        ResetGestureActivity reset = Robolectric.buildActivity(ResetGestureActivity.class, nextStarted(change)).setup().get();
        assertEquals(phone, reset.etPhoneNum.getText().toString());
        tap(reset.tvValidCode);
        // The code button stops being clickable once a code is sent, so the server has a code by
        // the time it is read.
        waitFor(() -> !reset.tvValidCode.isClickable());
        reset.etValidCode.setText(server.lastSmsCode(phone));
        tap(reset.findViewById(R.id.btn_next));
        waitFor(reset::isFinishing);
        // After the reset result reaches the change screen, the gesture and fingerprint settings
        // are both cleared. The same screen then takes a new gesture drawn twice, without asking
        // for the old one.
        shadowOf(change).receiveResult(reset.getIntent(), shadowOf(reset).getResultCode(), null);

        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPreferences.getInstance().getString("gesturePwd"));
        assertFalse(AppPreferences.getInstance().getBoolean("useFingerprint"));
        draw(change.locusview, "2468");
        draw(change.locusview, "2468");
        tap(change.btnConfirm);
        assertEquals("2468", AppPreferences.getInstance().getString("gesturePwd"));
    }
}
