/*
 * Every test starts from the logged-in Mine tab that CertTestBase sets up. Each checks both the
 * app's screens and the server's record: grade, certificate state and the signed certificate. The
 * server's "auci" setting decides the route. Tests that need an identity check switch it to "4"
 * and choose the check with "at". The @After method puts "2" back. Results from SDK screens are
 * fed back to the screen that started them by hand, through returnResult.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.PersonalAuthActivity;
import com.ixnetia.sts.view.PersonalBankActivity;

import cert.net.request.CertApi;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * Applying for a personal certificate with a PIN (Mine tab, grade screen), viewing it, cancelling the PIN;
 * applicants the server first sends to a bank-card or face check.
 */
public class CertApplyTest extends CertTestBase {

    /**
     * server is static (CompanyAuthTest uses it from a static method), so a value of "4" left
     * behind would carry into the next test.
     */
    @After
    public void applyDirectlyAgain() {
        server.setConfig("auci", "2");
    }

    @Test
    public void applyingWithAPinMakesTheUserSenior() throws Exception {
        Intent next = applyWithPin("258036");
        assertEquals(CertManagerActivity.class.getName(), next.getComponent().getClassName());
        // The grade goes from 1 at login to 3, both in the server's record and in the app's cached
        // user.
        assertEquals(3, server.grade(phone));
        assertEquals(3, App.getInstance().getUserInfo().grade);
        // The stored PIN is the MD5 digest of the digits, not the digits themselves.
        assertEquals(StsBaseUtil.getMd5Str("258036"), StsCacheUtil.getPIN(main, phone));
    }

    @Test
    public void certificateInfoShowsTheIssuedCertificate() throws Exception {
        CertManagerActivity manager = Robolectric.buildActivity(CertManagerActivity.class, applyWithPin("147369")).setup().get();
        manager.findViewById(R.id.first_option).performClick();
        Intent info = nextStarted(manager);
        CertInfoActivity screen = Robolectric.buildActivity(CertInfoActivity.class, info).setup().get();
        // The certificate the server signed for this phone is the reference for every field the
        // info screen shows.
        X509Certificate cert = server.signCert(phone);
        assertEquals("张三", screen.tvSubjectCn.getText().toString());
        // The greedy regex keeps the value after the last "CN=" up to the next comma, so "CN=Test
        // CA,O=X" gives "Test CA".
        assertEquals(cert.getIssuerX500Principal().getName().replaceAll(".*CN=([^,]*).*", "$1"), screen.tvIssuerCn.getText().toString());
        // The serial is shown as uppercase hex; a serial of 255 appears as "FF".
        assertEquals(cert.getSerialNumber().toString(16).toUpperCase(), screen.tvCertSn.getText().toString());
        // Only the first ten characters, the yyyy-MM-dd date, are compared, so any time shown
        // after it does not matter. The formatter uses the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(cert.getNotAfter()), screen.tvNotAfter.getText().toString().substring(0, 10));

        // without network the stored copy is shown
        ConnectivityManager network = (ConnectivityManager) manager.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the manager must show the stored copy, and the serial must still
        // match the signed certificate.
        shadowOf(network).setActiveNetworkInfo(null);
        manager.findViewById(R.id.first_option).performClick();
        CertInfoActivity offline = Robolectric.buildActivity(CertInfoActivity.class, nextStarted(manager)).setup().get();
        assertEquals(cert.getSerialNumber().toString(16).toUpperCase(), offline.tvCertSn.getText().toString());
    }

    @Test
    public void upgradeOnTheGradeScreenMarksTheUserSenior() throws Exception {
        UserGradeActivity grade = Robolectric.buildActivity(UserGradeActivity.class).setup().get();
        grade.findViewById(R.id.auto_senior_grade).performClick();
        setPin(pinScreen(grade), "902184");
        // Tapping senior grade opens the PIN screen. The senior tick only appears after the PIN is
        // set, so the test waits for it before asserting.
        waitFor(() -> grade.ivSeniorGradeSel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grade.ivSeniorGradeSel.getVisibility());
        assertEquals(3, server.grade(phone));
    }

    @Test
    public void aRefusedUpgradeReachesTheCaller() throws Exception {
        // A one-element array lets the callback lambda write a result, since a captured local must
        // be effectively final.
        String[] got = new String[1];
        // The server refuses this certificate string. The callback gets the code and the message
        // joined by one space, and the cached grade must stay at 1.
        CertApi.requestGradeUpgrade(main, "MIIB", App.getInstance().getUserInfo(), "", (code, msg) -> got[0] = code + " " + msg);
        waitFor(() -> got[0] != null);
        assertEquals("420 证书无效", got[0]);
        assertEquals(1, App.getInstance().getUserInfo().grade);
    }

    @Test
    public void cancellingThePinStoresNothing() throws Exception {
        applyFromMineTab();
        // Backing out of the PIN screen shows the cancel toast. Nothing is stored locally, no
        // certificate is signed, and the grade stays 1.
        pinScreen(main).findViewById(R.id.iv_back).performClick();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertFalse(StsCacheUtil.isCertExist(main, phone));
        assertEquals("", StsCacheUtil.getPIN(main, phone));
        assertNull(server.signCert(phone));
        assertEquals(1, server.grade(phone));
    }

    /** Starts applying from the Mine tab while the server asks for an identity check of type at. */
    private PersonalAuthActivity authScreen(String at) throws Exception {
        // With "auci" at "4" the Mine tab starts the personal auth screen instead of the PIN
        // screen. The value of "at" picks the check: "1" leads to the bank card, "2" to the face
        // check.
        server.setConfig("auci", "4");
        server.setConfig("at", at);
        applyFromMineTab();
        return Robolectric.buildActivity(PersonalAuthActivity.class, nextStarted(main)).setup().get();
    }

    /** The bank-card check with the SMS code sent to the card's phone; answers the server's refusal or the result. */
    private PersonalBankActivity bankCheck(PersonalAuthActivity auth, String card) throws Exception {
        // The request intent is kept so the bank screen's result can later go back to the auth
        // screen that started it.
        Intent request = nextStarted(auth);
        PersonalBankActivity bank = Robolectric.buildActivity(PersonalBankActivity.class, request).setup().get();
        // The card's phone differs from the login phone only in its prefix, so "13900000005"
        // becomes "13700000005". The SMS code is looked up under that number.
        String cardPhone = "137" + phone.substring(3);
        ((EditText) bank.findViewById(R.id.et_bank_card)).setText(card);
        ((EditText) bank.findViewById(R.id.et_phone_num)).setText(cardPhone);
        bank.findViewById(R.id.tv_valid_code).performClick();
        // Waiting for this toast makes sure the server has made a code before lastSmsCode reads
        // it.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bank.findViewById(R.id.et_valid_code)).setText(server.lastSmsCode(cardPhone));
        bank.findViewById(R.id.tv_confirm).performClick();
        // The wait ends in one of two ways. If the check is accepted, the bank screen finishes. If
        // it is refused, any other toast, such as a bad card format, replaces the sent message.
        waitFor(() -> bank.isFinishing() || !"验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        returnResult(auth, request, bank);
        return bank;
    }

    /** Hands a finished screen's result back to the screen that started it for result. */
    private static void returnResult(Activity starter, Intent request, Activity done) {
        // Robolectric does not pass results between activities built separately, so the result
        // code and data are delivered here.
        shadowOf(starter).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    private void assertIssuedAfterPin(Activity auth) throws Exception {
        // After a passed check the auth screen starts the PIN screen. Once the PIN is set, it is
        // main that opens the certificate manager.
        setPin(pinScreen(auth), "520133");
        assertEquals(CertManagerActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("normal", server.certState(phone));
        assertEquals(3, server.grade(phone));
    }

    @Test
    public void applyingAfterABankCheckIssuesTheCertificate() throws Exception {
        PersonalAuthActivity auth = authScreen("1");
        // A 19-digit card number is accepted, the bank screen finishes, and the application goes
        // on to the PIN.
        assertTrue(bankCheck(auth, "6222020200112233445").isFinishing());
        assertIssuedAfterPin(auth);
    }

    @Test
    public void aRefusedBankCheckKeepsTheUserOnTheCardScreen() throws Exception {
        // An 8-digit card number is refused. The bank screen stays open, and a null state shows
        // the server issued no certificate.
        PersonalBankActivity bank = bankCheck(authScreen("1"), "62220202");
        assertEquals("银行卡号格式错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bank.isFinishing());
        assertNull(server.certState(phone));
    }

    @Test
    public void theFaceCheckNeedsTheLivenessLicence() throws Exception {
        PersonalAuthActivity auth = authScreen("2");
        // With "at" set to "2" the auth screen finishes at once after this toast.
        assertEquals("未初始化人脸识别参数", ShadowToast.getTextOfLatestToast());
        assertTrue(auth.isFinishing());
    }
}
