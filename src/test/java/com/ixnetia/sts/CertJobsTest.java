/*
 * Runs the certificate jobs through `STShield` for a user whose certificate is freshly issued
 * before each test. Signing is checked by verifying the result against the same and changed data
 * and a tampered signature. Sealing must return a token, and decrypting must give back the
 * encrypted text. Jobs that need the PIN get it from `typePin` right after the call, and every
 * result arrives through a callback that the test waits for.
 */
package com.ixnetia.sts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.sts.models.CertDecryptResult;
import com.ixnetia.sts.models.CertEncryptResult;
import com.ixnetia.sts.models.CertSealResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.CommonResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static auth.biometric.CertService.APP_KEY;
import static auth.biometric.CertService.SECRET_KEY;

/** The certificate's jobs through STShield, done by the server with the keys it issued; sign, seal and decrypt ask for the PIN. */
public class CertJobsTest extends AppTestBase {

    private static final String PHONE = "13900000201";
    private final STShield shield = STShield.getInstance();
    /**
     * A new bare activity for every test, used as the `Context` for every shield call.
     */
    private Activity activity;

    @Before
    public void issue() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        issueCert(activity, PHONE, PHONE, "123456", false);
    }

    /**
     * Returns only the result code: 1 when the signature matches the data, 360 in the failure
     * cases below.
     */
    private int verify(String data, String signData) throws InterruptedException {
        CommonResult[] got = new CommonResult[1];
        shield.certVerifySign(activity, PHONE, APP_KEY, SECRET_KEY, data, "3", signData, r -> got[0] = r);
        waitFor(() -> got[0] != null);
        return got[0].resultCode;
    }

    @Test
    public void signatureVerifiesAndAChangedOneDoesNot() throws Exception {
        CertSignResult[] signed = new CertSignResult[1];
        shield.certSign(activity, PHONE, APP_KEY, SECRET_KEY, "合同正文", "3", "", r -> signed[0] = r);
        // `certSign` raises the PIN prompt, and the result only arrives after the PIN is typed.
        typePin("123456");
        waitFor(() -> signed[0] != null);
        assertEquals(1, signed[0].resultCode);
        assertEquals(1, verify("合同正文", signed[0].signData));
        // The same signature over data with one character added no longer verifies.
        assertEquals(360, verify("合同正文!", signed[0].signData));
        char[] tampered = signed[0].signData.toCharArray();
        // Swaps the sixth character for a different letter: 'A' becomes 'B', and anything else
        // becomes 'A'.
        tampered[5] = tampered[5] == 'A' ? 'B' : 'A';
        assertEquals(360, verify("合同正文", new String(tampered)));
    }

    @Test
    public void sealHandsTheKeyToTheServerForAToken() throws Exception {
        CertSealResult[] got = new CertSealResult[1];
        shield.certSeal(activity, PHONE, APP_KEY, SECRET_KEY, "P1", r -> got[0] = r);
        typePin("123456");
        waitFor(() -> got[0] != null);
        assertEquals(1, got[0].resultCode);
        assertFalse(got[0].token.isEmpty());
    }

    @Test
    public void encryptedTextDecryptsToTheSameText() throws Exception {
        CertEncryptResult[] enc = new CertEncryptResult[1];
        shield.certEncrypt(activity, PHONE, APP_KEY, SECRET_KEY, "机密 text", "3", r -> enc[0] = r);
        // Encrypting needs no PIN, so the test goes straight to waiting.
        waitFor(() -> enc[0] != null);
        assertEquals(1, enc[0].resultCode);
        assertNotEquals("机密 text", enc[0].encryptData);
        CertDecryptResult[] dec = new CertDecryptResult[1];
        shield.certDecrypt(activity, PHONE, APP_KEY, SECRET_KEY, enc[0].encryptData, "3", "", r -> dec[0] = r);
        typePin("123456");
        waitFor(() -> dec[0] != null);
        assertEquals(1, dec[0].resultCode);
        assertEquals("机密 text", dec[0].decryptData);
    }
}
