/*
 * In @Before, every test gets a certificate issued under PIN and opens the manager from the intent
 * that applyWithPin returns. Each test therefore sees a fresh manager for a newly logged-in phone.
 * Option rows are tapped by id: fifth changes the PIN, fourth resets it, third sets the cache
 * time. The screen each one starts is built from nextStarted. PIN digits are entered on the
 * shuffled keypad through type. Checks read both the stored hash in StsCacheUtil and the server's
 * record.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.StsModifyPinActivity;
import com.ixnetia.sts.view.StsResetApplyActivity;
import com.ixnetia.sts.view.StsResetPinActivity;

import auth.biometric.CertService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowToast;

/** The certificate manager's jobs: change and reset the PIN, PIN by fingerprint, the private-key cache time. */
public class CertManagerTest extends CertTestBase {

    private static final String PIN = "258036";
    private CertManagerActivity manager;

    @Before
    public void openManager() throws Exception {
        manager = Robolectric.buildActivity(CertManagerActivity.class, applyWithPin(PIN)).setup().get();
    }

    /**
     * Types the old PIN and the new one twice, field by field on the same keypad, then confirms.
     * It returns the screen so the caller can see whether it finished (accepted) or stayed open
     * (refused).
     */
    private StsModifyPinActivity modifyPin(String oldPin, String newPin) throws Exception {
        manager.findViewById(R.id.fifth_option).performClick();
        StsModifyPinActivity screen = Robolectric.buildActivity(StsModifyPinActivity.class, nextStarted(manager)).setup().get();
        type(screen, screen.mNumberView, R.id.et_psw_old, oldPin);
        type(screen, screen.mNumberView, R.id.et_psw_new1, newPin);
        type(screen, screen.mNumberView, R.id.et_psw_new2, newPin);
        screen.findViewById(R.id.btn_modify_pin_ok).performClick();
        return screen;
    }

    @Test
    public void changingThePinStoresTheNewOne() throws Exception {
        assertTrue(modifyPin(PIN, "731946").isFinishing());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(StsBaseUtil.getMd5Str("731946"), StsCacheUtil.getPIN(manager, phone));
    }

    @Test
    public void aWrongOldPinIsRefused() throws Exception {
        // A refused change leaves the digest of the original PIN in place.
        assertFalse(modifyPin("000000", "731946").isFinishing());
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(StsBaseUtil.getMd5Str(PIN), StsCacheUtil.getPIN(manager, phone));
    }

    @Test
    public void resettingThePinWithTheCodeSentToThePhone() throws Exception {
        manager.findViewById(R.id.fourth_option).performClick();
        StsResetApplyActivity apply = Robolectric.buildActivity(StsResetApplyActivity.class, nextStarted(manager)).setup().get();
        // This sends a code to the logged-in phone. The code row only shows once that happens, so
        // the test waits for it.
        apply.btnMakeSure.performClick();
        waitFor(() -> apply.rlValidCode.getVisibility() == View.VISIBLE);
        assertEquals(phone, apply.etPhoneNum.getText().toString());
        // Picks a code that surely differs from the one sent: "000000", or "111111" if "000000"
        // was the real code.
        apply.etValidCode.setText(server.lastSmsCode(phone).equals("000000") ? "111111" : "000000");
        apply.btnValidCodeOk.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the code row visible so the user can try again.
        assertEquals(View.VISIBLE, apply.rlValidCode.getVisibility());
        apply.etValidCode.setText(server.lastSmsCode(phone));
        apply.btnValidCodeOk.performClick();
        StsResetPinActivity reset = Robolectric.buildActivity(StsResetPinActivity.class, nextStarted(apply)).setup().get();
        type(reset, reset.mNumberView, R.id.et_psw_first, "864213");
        type(reset, reset.mNumberView, R.id.et_psw_second, "864213");
        reset.findViewById(R.id.btn_reset_pin_ok).performClick();
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(StsBaseUtil.getMd5Str("864213"), StsCacheUtil.getPIN(manager, phone));
        // The server also records the reset as "done".
        assertEquals("done", server.pinResetState(phone));
    }

    @Test
    public void leavingThePinScreensReportsCancel() throws Exception {
        manager.findViewById(R.id.fifth_option).performClick();
        Robolectric.buildActivity(StsModifyPinActivity.class, nextStarted(manager)).setup().get().onBackPressed();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared so the second check cannot pass on the first screen's toast.
        ShadowToast.reset();
        manager.findViewById(R.id.fourth_option).performClick();
        Robolectric.buildActivity(StsResetApplyActivity.class, nextStarted(manager)).setup().get().onBackPressed();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinByFingerprintTurnsOnAndOff() throws Exception {
        // The same manager is used twice: the first tap turns PIN by fingerprint on, the second
        // turns it off. Each tap needs a successful biometric prompt, and each loop pass has its
        // own effectively final on for the lambdas.
        for (boolean on : new boolean[] {true, false}) {
            manager.findViewById(R.id.fingerprint_item).performClick();
            waitFor(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            waitFor(() -> StsCacheUtil.getFingerprintFlag(manager, phone) == on);
            assertEquals(on, StsCacheUtil.getFingerprintFlag(manager, phone));
            // The stored flag and the switch on screen must agree after each change.
            assertEquals(on, manager.switchFingerprint.isChecked());
        }
    }

    @Test
    public void theKeyCacheTimeIsSetAndCleared() throws Exception {
        manager.findViewById(R.id.third_option).performClick();
        // Waits until a dialog is shown and its content already holds the plus button, before any
        // tap.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.iv_add) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.iv_add).performClick(); // the server's 2 hours become 3
        // The time is taken before OK. The expiry minus this time should then be 3 hours,
        // 10,800,000 ms, within the one-minute delta allowed below.
        long asked = System.currentTimeMillis();
        dialog.findViewById(R.id.tv_dialog_ok).performClick();
        waitFor(() -> "缓存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3 * 3600_000, server.keyCachedUntil(phone) - asked, 60_000);
        PKCacheResult[] cleared = new PKCacheResult[1];
        // Clears the cache through the SDK directly. A result code of 1 plus a server expiry of 0
        // show that the cache is gone.
        STShield.getInstance().clearPKCache(manager, phone, CertService.APP_KEY, CertService.SECRET_KEY, "", r -> cleared[0] = r);
        waitFor(() -> cleared[0] != null);
        assertEquals(1, cleared[0].resultCode);
        assertEquals(0, server.keyCachedUntil(phone));
    }
}
