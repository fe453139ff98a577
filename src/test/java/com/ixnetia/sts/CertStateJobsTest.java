/*
 * Runs STShield's certificate jobs against the test server from AppTestBase, then checks both the
 * server's record and what StsCacheUtil holds on the device for the same phone. Each test gets a
 * fresh Activity plus a new phone and identity number built from a static counter, so certificates
 * from earlier tests never collide. Jobs answer through callbacks: the nested Answer captures the
 * one result, and get() waits until it arrives. Jobs that open SDK screens are finished by
 * building the started activity from nextStarted and filling it in, such as a PIN via setPin,
 * before the answer is read.
 */
package com.ixnetia.sts;

import static com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertTestBase.setPin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetQRcodeResult;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.CompanyAuthActivity;
import com.ixnetia.sts.view.StsInputPinActivity;
import com.ixnetia.sts.view.StsResetApplyActivity;
import com.ixnetia.sts.view.StsResetPinActivity;

import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The SDK's other certificate jobs through STShield: renew, freeze, revoke, update, company and VH certificates, a new phone. */
public class CertStateJobsTest extends AppTestBase {

    /**
     * Every job in this class passes this same pair; no test varies them.
     */
    private static final String KEY = "YOUR_APP_KEY", SECRET = "YOUR_SECRET_KEY";
    /**
     * Static because JUnit builds a new instance for each test. newPerson uses the current value
     * for the phone and then advances it once. The fourth test run, for example, gets phone
     * 13600000003.
     */
    private static int people;
    /**
     * The same singleton serves every test, so any state it keeps carries over from one test to
     * the next.
     */
    private final STShield shield = STShield.getInstance();
    private Activity activity;
    private String phone;
    private StsUserInfo user;

    /** The one answer of a job. */
    static class Answer<T> {
        /**
         * Null means no answer yet. A later accept overwrites an earlier value.
         */
        T value;

        void accept(T t) {
            value = t;
        }

        T get() throws InterruptedException {
            // Waits until accept has stored a non-null result. A callback that passed null would
            // keep this waiting. Calling get() again returns the same stored answer, which lets
            // tests read both resultCode and stsCertInfo.
            waitFor(() -> value != null);
            return value;
        }
    }

    @Before
    public void newPerson() {
        // A fresh host Activity for each test; nextStarted reads the screens the SDK starts from
        // it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        phone = String.format("136%08d", people);
        user = new StsUserInfo();
        user.userName = "李四";
        // The counter advances only here, after the phone was formatted, so the phone and this
        // card number share the value n.
        user.cardNum = String.format("32010219850607%03dX", people++);
        user.cardType = "1";
        user.phoneNum = phone;
    }

    @After
    public void defaultConfig() {
        // Puts back the two server options some tests change, so each test starts from "spi" 1 and
        // "aeci" 2 whatever order JUnit runs them in.
        server.setConfig("spi", "1");
        server.setConfig("aeci", "2");
    }

    /** A personal certificate applied for with a PIN, without screens. */
    private void personalCert() throws Exception {
        Answer<ApplyCertResult> issued = new Answer<>();
        shield.applyCert(activity, phone, KEY, SECRET, "123456", false, user, issued::accept);
        // Fails the calling test here if issuance did not succeed, before any later job runs on a
        // missing certificate.
        assertEquals(1, issued.get().resultCode);
    }

    private StsCompanyInfo company() {
        // Called after newPerson has advanced the counter, so companyNo and cardNum end in n+1
        // while the phone ends in n. For example, a phone ending 0 gets numbers ending 001.
        StsCompanyInfo company = new StsCompanyInfo();
        company.companyName = "南京星河科技有限公司";
        company.companyNo = String.format("91320102MA1N2B3%03d", people);
        company.userName = "王五";
        company.cardNum = String.format("32010219800101%03dX", people);
        company.phoneNum = phone;
        return company;
    }

    private static String der64(java.security.cert.X509Certificate cert) throws Exception {
        // Base64 of the DER bytes, the same form StsCacheUtil.getSignCert returns, so the two can
        // be compared as strings.
        return Base64.getEncoder().encodeToString(cert.getEncoded());
    }

    @Test
    public void postponingAddsAYear() throws Exception {
        personalCert();
        // Reads the expiry before the job, so the check below is an exact shift of 365 days,
        // 31,536,000,000 ms, from the old date.
        long notAfter = server.signCert(phone).getNotAfter().getTime();
        Answer<CommonResult> done = new Answer<>();
        shield.postponeCert(activity, phone, KEY, SECRET, done::accept);
        assertEquals(1, done.get().resultCode);
        assertEquals(notAfter + 365L * 24 * 3600 * 1000, server.signCert(phone).getNotAfter().getTime());
        // The device cache must hold the renewed certificate, not the one issued before.
        assertEquals(der64(server.signCert(phone)), StsCacheUtil.getSignCert(activity, phone));
    }

    @Test
    public void freezingUnfreezingAndRevoking() throws Exception {
        personalCert();
        String[] states = {"frozen", "normal", "revoked"};
        // The types run in order 1, 2, 3, and each step starts from the state the previous one
        // left: type 1 gives frozen, type 2 normal again, type 3 revoked.
        for (int type = 1; type <= 3; type++) {
            Answer<CommonResult> done = new Answer<>();
            shield.changeCertStatus(activity, phone, KEY, SECRET, type, done::accept);
            assertEquals(1, done.get().resultCode);
            assertEquals(states[type - 1], server.certState(phone));
            // The local certificate stays for types 1 and 2 and is gone only after revoking.
            assertEquals(type < 3, StsCacheUtil.isCertExist(activity, phone));
        }
    }

    @Test
    public void updatingReissuesTheCertificateUnderTheNewName() throws Exception {
        personalCert();
        // Kept to prove below that the update issued a new key pair, not just a new certificate.
        String oldKey = StsCacheUtil.getSignPrivateKey(activity, phone);
        user.userName = "李四光";
        Answer<CommonResult> done = new Answer<>();
        shield.updateCert(activity, phone, KEY, SECRET, user, done::accept);
        assertEquals(1, done.get().resultCode);
        assertEquals("李四光", StsCacheUtil.getSignCertInfo(activity, phone).subjectDN.CN);
        assertEquals(der64(server.signCert(phone)), StsCacheUtil.getSignCert(activity, phone));
        assertNotEquals(oldKey, StsCacheUtil.getSignPrivateKey(activity, phone));
    }

    @Test
    public void movingTheCertificateToANewPhone() throws Exception {
        personalCert();
        // The server's id before the move; the move must replace it.
        String oldId = server.uniqueId(phone);
        Answer<GetQRcodeResult> qr = new Answer<>();
        shield.getQRcode(activity, phone, KEY, SECRET, qr::accept);
        // The QR text from the old phone is the only link the new phone uses to claim the
        // certificate.
        String qcid = qr.get().qrCode;
        StsCacheUtil.clearCache(activity, phone); // the new phone holds no certificate
        Answer<ApplyCertResult> moved = new Answer<>();
        shield.applyCertByQRcode(activity, phone, KEY, SECRET, qcid, moved::accept);
        // The move starts a PIN screen from the host activity; the new PIN is set there.
        setPin(Robolectric.buildActivity(StsInputPinActivity.class, nextStarted(activity)).setup().get(), "975310");
        assertEquals(1, moved.get().resultCode);
        // The moved certificate gets a new server id, and the device caches that new one.
        assertNotEquals(oldId, server.uniqueId(phone));
        assertEquals(server.uniqueId(phone), StsCacheUtil.getUniqueId(activity, phone));
        // The PIN is cached as its MD5 string, not as typed.
        assertEquals(StsBaseUtil.getMd5Str("975310"), StsCacheUtil.getPIN(activity, phone));
    }

    @Test
    public void aCompanyCertificateAfterTheCompanyAndBankCheck() throws Exception {
        server.setConfig("aeci", "4");
        Answer<ApplyCertResult> issued = new Answer<>();
        shield.applyCert(activity, phone, KEY, SECRET, company(), issued::accept);
        // The company application first starts CompanyAuthActivity. The PIN screen is then started
        // from that screen, which is why nextStarted reads auth below.
        CompanyAuthActivity auth = Robolectric.buildActivity(CompanyAuthActivity.class, nextStarted(activity)).setup().get();
        passCompanyCheck(auth);
        setPin(Robolectric.buildActivity(StsInputPinActivity.class, nextStarted(auth)).setup().get(), "135792");
        assertEquals(1, issued.get().resultCode);
        assertEquals("normal", server.certState(phone));
        assertEquals("南京星河科技有限公司", issued.get().stsCertInfo.subjectDN.CN);
    }

    /** Passes the company screen's bank-card and SMS check. */
    private void passCompanyCheck(CompanyAuthActivity auth) throws InterruptedException {
        ((EditText) auth.findViewById(R.id.et_bank_card)).setText("6222020200112233445");
        ((EditText) auth.findViewById(R.id.et_phone_num)).setText(phone);
        // Asks for the SMS code. The test waits for the sent toast before reading lastSmsCode so
        // the server has produced the code.
        auth.findViewById(R.id.tv_valid_code).performClick();
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) auth.findViewById(R.id.et_valid_code)).setText(server.lastSmsCode(phone));
        // Submits the bank card, phone and code; the application goes on only after this.
        auth.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aCompanyNameTypedOnTheCheckScreenIsCertified() throws Exception {
        server.setConfig("aeci", "4");
        // With "spi" at 0, this test reads the answer straight after the check and sets no PIN,
        // unlike the test above.
        server.setConfig("spi", "0");
        StsCompanyInfo company = company();
        // An empty name leaves the company screen's name field to supply it.
        company.companyName = "";
        Answer<ApplyCertResult> issued = new Answer<>();
        shield.applyCert(activity, phone, KEY, SECRET, company, issued::accept);
        CompanyAuthActivity auth = Robolectric.buildActivity(CompanyAuthActivity.class, nextStarted(activity)).setup().get();
        ((EditText) auth.findViewById(R.id.et_company_name)).setText("南京月湖科技有限公司");
        passCompanyCheck(auth);
        assertEquals(1, issued.get().resultCode);
        assertEquals("南京月湖科技有限公司", issued.get().stsCertInfo.subjectDN.CN);
    }

    @Test
    public void aVhCertificateWithAPin() throws Exception {
        StsVHInfo vh = new StsVHInfo();
        // Only userName and certO are set; certO must come back as the subject's O.
        vh.userName = "门诊自助机01";
        vh.certO = "市第一医院";
        Answer<ApplyCertResult> issued = new Answer<>();
        // The VH application starts a PIN screen from the host activity.
        shield.applyCert(activity, phone, KEY, SECRET, vh, issued::accept);
        setPin(Robolectric.buildActivity(StsInputPinActivity.class, nextStarted(activity)).setup().get(), "246801");
        assertEquals(1, issued.get().resultCode);
        assertEquals("市第一医院", StsCacheUtil.getSignCertInfo(activity, phone).subjectDN.O);
        assertTrue(StsCacheUtil.isCertExist(activity, phone));
    }

    @Test
    public void aCompanyPinResetWaitsForTheReview() throws Exception {
        // With "spi" at 0, the company certificate is answered without a PIN screen, so issued is
        // read at once.
        server.setConfig("spi", "0");
        StsCompanyInfo company = company();
        Answer<ApplyCertResult> issued = new Answer<>();
        shield.applyCert(activity, phone, KEY, SECRET, company, issued::accept);
        assertEquals(1, issued.get().resultCode);
        // The reset's own answer is never read; the test judges the reset by the screens it shows.
        shield.resetPin(activity, phone, KEY, SECRET, company, new Answer<CommonResult>()::accept);
        StsResetApplyActivity screen = Robolectric.buildActivity(StsResetApplyActivity.class, nextStarted(activity)).setup().get();
        // The first pass is refused and the second approved. Each pass submits the application,
        // waits for the refresh area, and expects the under-review toast on the first refresh.
        // After the server reviews, a refusal shows the apply area again, while approval finishes
        // the screen.
        for (boolean approve : new boolean[] {false, true}) {
            screen.btnMakeSure.performClick();
            waitFor(() -> screen.rlRefresh.getVisibility() == View.VISIBLE);
            screen.btnRefreshResetStatus.performClick();
            waitFor(() -> "正在审核，请等待".equals(ShadowToast.getTextOfLatestToast()));
            server.reviewPinReset(phone, approve);
            screen.btnRefreshResetStatus.performClick();
            waitFor(() -> screen.rlApply.getVisibility() == View.VISIBLE || screen.isFinishing());
        }
        // Only the approved reset goes on to StsResetPinActivity.
        assertEquals(StsResetPinActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}
