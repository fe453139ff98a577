/*
 * Each test issues a certificate for one fixed phone with PIN 123456 through issueCert. It then
 * asks the test server for a scan task and runs scanLogin or scanSign on its QR text. Success is
 * judged both by resultCode and by the server's taskSigned record for that exact QR.
 */
package com.ixnetia.sts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.sts.models.CommonResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static auth.biometric.CertService.APP_KEY;
import static auth.biometric.CertService.SECRET_KEY;

/** Scan login and scan sign: the SDK signs the QR's task and posts it to the QR's own URL on the server. */
public class ScanTest extends AppTestBase {

    private static final String PHONE = "13900000301";
    private Activity activity;

    @Before
    public void issue() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        issueCert(activity, PHONE, PHONE, "123456", false);
    }

    @After
    public void defaults() {
        // scanSignAsksThePin… sets "vpl" to 0; this puts it back for later tests.
        server.setConfig("vpl", "1");
    }

    private CommonResult scan(boolean sign, String qr, String pin) throws InterruptedException {
        // A one-element array lets the callback lambda store the result.
        CommonResult[] got = new CommonResult[1];
        if (sign) {
            STShield.getInstance().scanSign(activity, PHONE, APP_KEY, SECRET_KEY, qr, r -> got[0] = r);
        } else {
            STShield.getInstance().scanLogin(activity, PHONE, APP_KEY, SECRET_KEY, qr, r -> got[0] = r);
        }
        // Null skips typing a PIN, for the QR strings the tests expect to be refused before any
        // PIN is asked.
        if (pin != null) {
            typePin(pin);
        }
        waitFor(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void scanLoginSignsTheQrTask() throws Exception {
        String qr = server.createScanTask(false);
        assertEquals(1, scan(false, qr, "123456").resultCode);
        assertTrue(server.taskSigned(qr));
    }

    @Test
    public void scanSignSignsTheQrTask() throws Exception {
        String qr = server.createScanTask(true);
        assertEquals(1, scan(true, qr, "123456").resultCode);
        assertTrue(server.taskSigned(qr));
    }

    @Test
    public void scanSignAsksThePinForSigningEvenWhenLoginNeedsNone() throws Exception {
        server.setConfig("vpl", "0");
        String qr = server.createScanTask(true);
        assertEquals(1, scan(true, qr, "123456").resultCode);
        assertTrue(server.taskSigned(qr));
    }

    @Test
    public void aQrMissingAParameterIsRefusedAfterAFullOne() throws Exception {
        // A full QR is scanned first, so the refusal below must hold even after an earlier success
        // in the same test.
        assertEquals(1, scan(false, server.createScanTask(false), "123456").resultCode);
        // Drops the flag parameter from a fresh login QR. The sign QR below instead drops type,
        // and both must give 10501 with nothing signed.
        String qr = server.createScanTask(false).replace("&flag=1", "");
        assertEquals(10501, scan(false, qr, null).resultCode);
        assertFalse(server.taskSigned(qr));
        assertEquals(1, scan(true, server.createScanTask(true), "123456").resultCode);
        qr = server.createScanTask(true).replace("&type=3", "");
        assertEquals(10501, scan(true, qr, null).resultCode);
        assertFalse(server.taskSigned(qr));
    }

    @Test
    public void aQrWithABareParameterBeforePnIsSigned() throws Exception {
        // Inserts a parameter with no value or = sign just before pn; both scan kinds must still
        // sign the task.
        String qr = server.createScanTask(false).replace("&pn=", "&debug&pn=");
        assertEquals(1, scan(false, qr, "123456").resultCode);
        assertTrue(server.taskSigned(qr));
        qr = server.createScanTask(true).replace("&pn=", "&debug&pn=");
        assertEquals(1, scan(true, qr, "123456").resultCode);
        assertTrue(server.taskSigned(qr));
    }
}
