/*
 * Tests `STShield.getCert` against a local HTTP server whose replies each test controls. The
 * certificate check answers with the test's `checkCertReply`, and fetching the certificate details
 * always fails with 500. Setup fills the local cache with a full certificate for one user. A reset
 * code must wipe that cache and report that no certificate exists. A passing check with a failed
 * fetch must answer with the cached certificate.
 */
package com.ixnetia.sts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.util.StsCacheUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** getCert: the server's reset codes wipe the local certificate; a failed fetch answers with the cached one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertResetTest {

    /**
     * One user shared by the cache entries and every call.
     */
    private static final String USER = "13800000000";
    private HttpServer server;
    /**
     * Read by the check handler on each request, so each test sets it before calling `getCert`.
     */
    private String checkCertReply;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is then passed to `init`.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sjd/config/checkCert.action", exchange -> reply(exchange, checkCertReply));
        // The details fetch always fails, so any certificate returned must come from the cache.
        server.createContext("/sjd/config/getCertInfo.action", exchange -> reply(exchange, "{\"rtnCode\":500,\"rtnMsg\":\"busy\"}"));
        server.start();
        // The field is static, so it is reset here before each test fills the cache.
        StsCacheUtil.sharedPreferences = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        STShield.getInstance().init(activity, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        StsCacheUtil.setUniqueId(activity, USER, "U1");
        StsCacheUtil.setEncCert(activity, USER, "ENC");
        StsCacheUtil.setEncPrivateKey(activity, USER, "EK");
        StsCacheUtil.setSignPrivateKey(activity, USER, "SK");
        StsCacheUtil.setSignCert(activity, USER, "SIGN");
        // The sign certificate's info holds `certSN` "42", which the fallback test reads back.
        StsCacheUtil.setSignCertInfo(activity, USER, "{\"certSN\":\"42\"}");
        StsCacheUtil.setEncCertInfo(activity, USER, "{\"certSN\":\"43\"}");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Sends a 200 status with the exact body length, and closing the body ends the exchange.
     */
    private static void reply(com.sun.net.httpserver.HttpExchange exchange, String json) throws java.io.IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private GetCertResult getCert() throws InterruptedException {
        GetCertResult[] result = new GetCertResult[1];
        STShield.getInstance().getCert(activity, USER, "key", "secret", 1, r -> result[0] = r);
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, idling the main looper so
        // callbacks posted there run. It returns null if no result came.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void resetCodeClearsTheLocalCertificate() throws Exception {
        checkCertReply = "{\"rtnCode\":451,\"rtnMsg\":\"reset\"}";
        // Reply code 451 makes `getCert` report a missing certificate and removes the cached one.
        assertEquals(StsCodeTable.rtnCode_cert_not_exist, getCert().resultCode);
        assertFalse(StsCacheUtil.isCertExist(activity, USER));
    }

    @Test
    public void failedFetchAnswersWithTheCachedCertificate() throws Exception {
        // With the check passing and the fetch failing, the result carries the cached sign
        // certificate and its serial number.
        checkCertReply = "{\"rtnCode\":1,\"rtnMsg\":\"ok\"}";
        GetCertResult result = getCert();
        assertEquals(1, result.resultCode);
        assertEquals("SIGN", result.signCert);
        assertEquals("42", result.stsCertInfo.certSN);
    }
}
