/*
 * Delivers push messages through both the Tencent and the Xiaomi entry point and checks what
 * follows: which task screen opens, which notifications are posted or cleared, logout, and
 * certificate loss. Each test logs in its own phone through ConfirmTest helpers against the stub
 * server, so server state does not mix between tests. Screens opened by a push are read from the
 * application's shadow, and the main looper is idled after each delivery so the handling has run
 * before any assertion.
 */
package com.ixnetia.enterprise.cloud.shield.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.beans.SerializableMap;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSignActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.ConfirmTest;
import com.tencent.android.tpush.XGPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import auth.biometric.AppPreferences;
import auth.biometric.CertService;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** What a push message does, from either push service. */
public class PushTest extends AppTestBase {

    private Application app;

    @Before
    public void permissionsGranted() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** A Tencent push of the given type; extrasparam is JSON. */
    private void push(int pushType, String extrasparam) {
        // The payload is {"data":{"pushType":N,"extrasparam":X}} with X inserted raw, so callers
        // pass a quoted JSON string or an object; push(2, quote(url)) puts the URL in as a string.
        XGPushManager.deliver(app, "安信盾", "通知", "{\"data\":{\"pushType\":" + pushType + ",\"extrasparam\":" + extrasparam + "}}");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the application's shadow rather than an activity's, since screens opened by a push are
     * looked for there; reading consumes the intent.
     */
    private Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private int notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void registrationIdsGoWithTheLogin() throws Exception {
        // Idling first lets the push registrations finish and store both ids before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        String tencent = AppPreferences.getInstance().getString("pushIdTencent");
        String xiaomi = AppPreferences.getInstance().getString("pushIdXiaomi");
        assertFalse(TextUtils.isEmpty(tencent) || TextUtils.isEmpty(xiaomi));

        String phone = "13900000060";
        smsLogin(phone, "110101199003070600");
        // After login the server holds both ids for the phone, Tencent first.
        assertArrayEquals(new String[] {tencent, xiaomi}, server.pushIds(phone));
    }

    @Test
    public void aTaskPushedDuringTheSplashOpensOnceTheSplashHasGone() throws Exception {
        String phone = "13900000061";
        ConfirmTest.loggedIn(phone);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The splash has asked for MainActivity, but that intent is only held, not built, so
        // MainActivity is not running yet.
        Intent main = nextStarted(launch);
        String url = server.createSignTask(phone, "2", "1", "");
        push(2, JSONObject.quote(url));
        // The sleep and the idle give delayed handling time to act, and still nothing may start
        // while only the splash exists.
        Thread.sleep(600);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // The queued task opens only once MainActivity is created.
        Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent task = started();
        assertEquals(CertLoginActivity.class.getName(), task.getComponent().getClassName());
        // The url extra is the task URL without its query, and qcid is whatever follows the last
        // '='.
        assertEquals(url.substring(0, url.indexOf('?')), task.getStringExtra("url"));
        SerializableMap payload = (SerializableMap) task.getSerializableExtra("serializableMap");
        assertEquals("2", payload.map.get("type"));
        assertEquals(url.substring(url.lastIndexOf('=') + 1), payload.map.get("qcid"));
    }

    @Test
    public void aTaskPushedDuringTheSplashOpensWhenTheSplashClosesWithNothingAfter() throws Exception {
        ConfirmTest.loggedIn("13900000062");
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        nextStarted(launch.get());
        push(2, JSONObject.quote(server.createSignTask("13900000062", "3", "1", "合同")));
        // Destroying the splash without building MainActivity must still open the task, here a
        // type "3" task shown as CertSignActivity.
        launch.pause().stop().destroy();
        assertEquals(CertSignActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void theTaskUrlChoosesTheScreen() throws Exception {
        ConfirmTest.loggedIn("13900000063");
        String task = server.root() + "/wqyd/task/t1";
        push(2, JSONObject.quote(task + "?type=1&pn=t1"));
        // type=1 opens CertSealActivity; each started() consumes its intent, so the final check
        // sees only the last three pushes.
        assertEquals(CertSealActivity.class.getName(), started().getComponent().getClassName());
        push(2, JSONObject.quote(task + "?type=5&pn=t1&preview"));
        assertEquals(CertSignActivity.class.getName(), started().getComponent().getClassName());
        push(2, JSONObject.quote(task + "?type=9&pn=t1"));
        push(2, JSONObject.quote(task + "?type=3"));
        push(2, JSONObject.quote(task));
        // Type 9, a URL without pn, and a URL with no query at all open nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void xiaomiOpensATaskForThisPhoneOnly() throws Exception {
        String phone = "13900000064";
        ConfirmTest.loggedIn(phone);
        // A Xiaomi push with no msg_content does nothing.
        MiPushClient.deliver(app, "安信盾", "通知", Collections.emptyMap());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        String url = server.createSignTask(phone, "5", "1", "合同");
        // The Xiaomi message carries pushType and extrasparam at the top level of msg_content,
        // with the URL and the target phone inside extrasparam, unlike the Tencent data wrapper.
        String others = "{\"pushType\":5,\"extrasparam\":{\"url\":" + JSONObject.quote(url) + ",\"phone\":\"13900000099\"}}";
        MiPushClient.deliver(app, "安信盾", "通知", Collections.singletonMap("msg_content", others));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // A task for another phone neither opens a screen nor posts a notification.
        assertEquals(0, notifications());

        // The same message addressed to the logged-in phone opens the type "5" task as
        // CertSignActivity.
        MiPushClient.deliver(app, "安信盾", "通知", Collections.singletonMap("msg_content", others.replace("13900000099", phone)));
        Intent task = started();
        assertEquals(CertSignActivity.class.getName(), task.getComponent().getClassName());
        assertEquals(url.substring(0, url.indexOf('?')), task.getStringExtra("url"));
    }

    @Test
    public void anEndedSessionLogsOut() throws Exception {
        String phone = "13900000065";
        ConfirmTest.loggedIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A type 3 push with code 403 for this phone must toast its message, clear the local user,
        // open LoginActivity and end the server session.
        push(3, "{\"rtnCode\":403,\"rtnMsg\":\"登录已失效\",\"phone\":\"" + phone + "\"}");
        assertEquals("登录已失效", ShadowToast.getTextOfLatestToast());
        assertNull(App.getInstance().getUserInfo());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The server logout is asynchronous, so it is waited for; the assertion after it fails if
        // the wait ran out.
        waitFor(() -> !server.loggedIn(phone));
        assertFalse(server.loggedIn(phone));
    }

    @Test
    public void anUnboundPhoneLosesItsCertificateAndGrade() throws Exception {
        String phone = "13900000066";
        ConfirmTest.certified(phone, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Code 412 removes the local certificate, finishes MainActivity, drops the grade to 1 and
        // restarts MainActivity with updateFlag 1.
        push(3, "{\"rtnCode\":412,\"rtnMsg\":\"实名信息已解绑\",\"phone\":\"" + phone + "\"}");
        assertFalse(CertService.hasCert(app, phone));
        waitFor(main::isFinishing);
        assertEquals(1, App.getInstance().getUserInfo().grade);
        Intent restart = started();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, restart.getIntExtra("updateFlag", 0));
    }

    @Test
    public void notificationsAreClearedForAnotherPhoneOrWithNoUser() throws Exception {
        String phone = "13900000067";
        ConfirmTest.loggedIn(phone);
        // A type 4 push for this phone leaves one notification, and one for another phone leaves
        // none.
        push(4, "{\"phone\":\"" + phone + "\"}");
        assertEquals(1, notifications());
        push(4, "{\"phone\":\"13900000099\"}");
        assertEquals(0, notifications());

        // With no stored user, a task push neither notifies nor opens a screen.
        AppPreferences.getInstance().clearUserInfo();
        push(2, JSONObject.quote(server.createSignTask(phone, "3", "1", "合同")));
        assertEquals(0, notifications());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
