/*
 * Runs RequestManager.post against a local JDK HttpServer and records the form fields it receives.
 * The handler splits the UTF-8 body on & and =, URL-decodes each value and answers a fixed JSON
 * body, which the test expects back unchanged in onSuccess. The main looper is idled for up to 500
 * rounds of 10 ms, about five seconds, so a callback posted to it can run.
 */
package com.ixnetia.sts.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixnetia.sts.util.StsBaseUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The certificate SDK signs every request: md5(secret + values in key order), the secret itself never sent. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RequestSigningTest {

    @Test
    public void postSignsTheParametersAndKeepsTheSecret() throws Exception {
        // TreeMap keeps the received fields sorted by key.
        Map<String, String> received = new TreeMap<>();
        // Port 0 lets the system pick a free port, read back below for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    // Skips empty pairs, as from an empty body or a trailing &.
                    if (pair.isEmpty()) continue;
                    // The limit of 2 keeps any = inside a value as part of that value.
                    String[] kv = pair.split("=", 2);
                    received.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            byte[] reply = "{\"rtnCode\":1,\"rtnMsg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Map<String, String> params = new HashMap<>();
            params.put("secret_key", "s3cret");
            params.put("b_value", "2 two");
            params.put("a_value", "1");
            // A null value must arrive as an empty string, not be dropped.
            params.put("c_value", null);
            String[] reply = new String[1];
            RequestManager.getInstance().post(activity, params,
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/sjd/test", new ResponseCallback() {
                        @Override
                        public void onError(String msg) {
                            reply[0] = "error " + msg;
                        }

                        @Override
                        public void onSuccess(String json) {
                            reply[0] = json;
                        }
                    });
            for (int i = 0; i < 500 && reply[0] == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("{\"rtnCode\":1,\"rtnMsg\":\"ok\"}", reply[0]);
            // The secret is used only to compute the signature and must not appear in the body.
            assertFalse(received.containsKey("secret_key"));
            assertEquals("", received.get("c_value"));
            // The values are joined in key order: a_value "1", b_value "2 two", c_value "". That
            // gives "12 two", which follows the secret, so the signature is MD5 of "s3cret12 two".
            assertEquals(StsBaseUtil.getMd5Str("s3cret" + "12 two"), received.get("signature"));
        } finally {
            // Stops the server in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }
}
