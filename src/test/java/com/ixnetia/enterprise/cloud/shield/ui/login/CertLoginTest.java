/*
 * Tests certificate login. A certificate is issued on the device for a phone before that phone is
 * typed, which switches LoginActivity into certificate mode. Login then completes by PIN or
 * fingerprint, and loggedIn checks both the server's session and the app's stored user. The
 * server's kii config and certificate state steer the cases of a cached key, a certificate tied to
 * another phone, and a revoked one.
 */
package com.ixnetia.enterprise.cloud.shield.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;

import auth.biometric.CertService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

/** Certificate login on the login screen: a phone whose certificate is on this device signs in with it. */
public class CertLoginTest extends AppTestBase {

    private LoginActivity login;

    /**
     * issueCert runs before the phone is typed, so typing finds the certificate; certPhone differs
     * from phone only in the mismatch test.
     */
    private LoginActivity typePhone(String phone, String certPhone, boolean fingerprint) throws InterruptedException {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        issueCert(login, phone, certPhone, "123456", fingerprint);
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText(phone);
        return login;
    }

    private void loggedIn(String phone) throws InterruptedException {
        // Login ends by finishing the screen; only then are server and app state checked.
        waitFor(login::isFinishing);
        assertTrue(server.loggedIn(phone));
        assertEquals(phone, App.getInstance().getUserInfo().phoneNum);
    }

    @After
    public void defaults() {
        // Only cachedKeyIsKeptOnTheServerForTheChosenHours sets kii to 1, and this puts it back
        // after every test.
        server.setConfig("kii", "0");
    }

    @Test
    public void certLoginWithThePin() throws Exception {
        typePhone("13900000101", "13900000101", false);
        // Typing a phone whose certificate is on the device switches to certificate mode.
        assertTrue(login.certLoginMode);
        typePin("123456");
        loggedIn("13900000101");
    }

    @Test
    public void certLoginWithTheFingerprintWhenOn() throws Exception {
        typePhone("13900000102", "13900000102", true);
        // With fingerprint enabled at issue time, the prompt appears without any PIN being typed.
        waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        loggedIn("13900000102");
    }

    @Test
    public void wrongOrCancelledPinLogsNobodyIn() throws Exception {
        typePhone("13900000103", "13900000103", false);
        typePin("654321");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A wrong PIN ends in this toast and leaves the screen open.
        assertEquals("失败，PIN错误", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.bt_login).performClick();
        // The second attempt, started from the login button, ends in the cancel toast and logs
        // nobody in.
        typePin("1", "完成");
        waitFor(() -> "失败，用户点击取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("失败，用户点击取消", ShadowToast.getTextOfLatestToast());
        assertFalse(server.loggedIn("13900000103"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void cachedKeyIsKeptOnTheServerForTheChosenHours() throws Exception {
        server.setConfig("kii", "1");
        typePhone("13900000104", "13900000104", false);
        typePin("123456");
        // With kii set to 1 an alert dialog appears after the PIN; confirming it lets the login go
        // on.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(com.ixnetia.sts.R.id.tv_dialog_ok).performClick();
        loggedIn("13900000104");
        // 7,000,000 ms is about 1 h 57 min, so the key is held on the server at least that long
        // after login.
        assertTrue(server.keyCachedUntil("13900000104") > System.currentTimeMillis() + 7000_000L);
    }

    @Test
    public void certificateTheServerHoldsForAnotherPhoneIsCleared() throws Exception {
        typePhone("13900000105", "13900000106", false);
        typePin("123456");
        // The device's certificate is removed when the phone on the server's side differs from the
        // typed one.
        waitFor(() -> !CertService.hasCert(login, "13900000105"));
        assertEquals("证书已失效，请重新申请", ShadowToast.getTextOfLatestToast());
        assertFalse(CertService.hasCert(login, "13900000105"));
        assertFalse(server.loggedIn("13900000105"));
    }

    @Test
    public void revokedCertificateIsClearedAndCodeLoginTakesOver() throws Exception {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        issueCert(login, "13900000107", "13900000107", "123456", false);
        // Revoked before the phone is typed, so the check that typing starts finds it revoked.
        server.setCertState("13900000107", "revoked");
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText("13900000107");
        // Falling back to code login sends an SMS code, which is the sign awaited here.
        waitFor(() -> server.lastSmsCode("13900000107") != null);
        assertFalse(CertService.hasCert(login, "13900000107"));
        assertFalse(login.certLoginMode);
        assertEquals(View.VISIBLE, login.llValidCode.getVisibility());
    }
}
