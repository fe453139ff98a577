/*
 * Covers the unlock screens reached at launch when a gesture password is stored. start follows
 * LaunchActivity to the expected screen and builds it. Tests then draw gestures with
 * AccountSecurityTest.draw, drive the simulated biometric prompt, or take the forgotten-gesture
 * path through SMS login. Setup stores gesture 0124 for every test, and fingerprint use is
 * switched on per test, which makes launch pick the fingerprint screen.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

import static com.ixnetia.enterprise.cloud.shield.ui.mine.setting.AccountSecurityTest.draw;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

import auth.biometric.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBiometricPrompt;

public class UnlockTest extends AppTestBase {

    @Before
    public void gestureSet() {
        // Every test starts with a stored gesture, so launch never goes straight to MainActivity.
        AppPreferences.getInstance().save(new CacheData("gesturePwd", "0124"));
    }

    /** Starts the app and returns the first screen after the splash. */
    public static <T extends Activity> T start(Class<T> expected) throws Exception {
        Intent next = nextStarted(Robolectric.buildActivity(LaunchActivity.class).setup().get());
        // Fails early if the launch went elsewhere, before the wrong screen is built.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    @Test
    public void theRightGestureLetsInAWrongOneDoesNot() throws Exception {
        ValidateGestureActivity validate = start(ValidateGestureActivity.class);
        // 0125 differs from the stored 0124 only in its last point; it is refused with a message
        // and starts nothing.
        draw(validate.locusview, "0125");
        assertEquals("输入错误 请重试", validate.tvStatus.getText().toString());
        assertNull(shadowOf(validate).getNextStartedActivity());

        draw(validate.locusview, "0124");
        assertEquals(MainActivity.class.getName(), nextStarted(validate).getComponent().getClassName());
    }

    @Test
    public void aForgottenGestureIsClearedAfterAnSmsLogin() throws Exception {
        String phone = "13800000021";
        UserInfo user = new UserInfo();
        user.phoneNum = phone;
        AppPreferences.getInstance().saveUserInfo(user);
        AppPreferences.getInstance().save(new CacheData("useFingerprint", "", true));
        // Built directly rather than through launch, because fingerprint use is on and launch
        // would pick the fingerprint screen.
        ValidateGestureActivity validate = Robolectric.buildActivity(ValidateGestureActivity.class).setup().get();

        tap(validate.findViewById(R.id.tv_forgot));
        // The login screen opened from forgot has the saved phone filled in and locked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(validate)).setup().get();
        assertEquals(phone, login.etPhoneNum.getText().toString());
        assertFalse(login.etPhoneNum.isEnabled());
        tap(login.tvValidCode);
        // The code button turns unclickable once a code has been requested; the server's last code
        // for this phone is then typed in.
        waitFor(() -> !login.tvValidCode.isClickable());
        login.etValidCode.setText(server.lastSmsCode(phone));
        tap(login.findViewById(R.id.bt_login));
        waitFor(login::isFinishing);
        // The login result goes back to the gesture screen, which clears the gesture and
        // fingerprint settings before opening MainActivity.
        shadowOf(validate).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);

        assertEquals("", AppPreferences.getInstance().getString("gesturePwd"));
        assertFalse(AppPreferences.getInstance().getBoolean("useFingerprint"));
        assertEquals(MainActivity.class.getName(), nextStarted(validate).getComponent().getClassName());
    }

    @Test
    public void theFingerprintUnlocks() throws Exception {
        AppPreferences.getInstance().save(new CacheData("useFingerprint", "", true));
        LoginAppActivity loginApp = start(LoginAppActivity.class);
        // A successful prompt opens MainActivity.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertEquals(MainActivity.class.getName(), nextStarted(loginApp).getComponent().getClassName());
    }

    @Test
    public void aCancelledFingerprintFallsBackToTheGesture() throws Exception {
        AppPreferences.getInstance().save(new CacheData("useFingerprint", "", true));
        LoginAppActivity loginApp = start(LoginAppActivity.class);
        ShadowBiometricPrompt.cancelCurrentSession();
        // Cancelling opens nothing by itself; the gesture link must be tapped, and tapping it also
        // finishes the fingerprint screen.
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(loginApp).getNextStartedActivity());
        tap(loginApp.findViewById(R.id.tv_gesture));
        Intent next = nextStarted(loginApp);
        assertEquals(ValidateGestureActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loginApp.isFinishing());
    }
}
