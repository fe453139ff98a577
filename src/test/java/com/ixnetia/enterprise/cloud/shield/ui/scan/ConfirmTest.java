/*
 * Pushes confirmation tasks from the test server and drives the screens they open. The tasks are a
 * website login, a signature, and a seal with a stored or fresh handwritten image. It also checks
 * the refusals for a grade the server doesn't know and for another person's task. `loggedIn` and
 * `certified` prepare users at different grades. `open` delivers the push and builds the started
 * screen. `handwrite` completes the pad that a screen launches. Each test then taps confirm and
 * checks the task's signed state and images on the server.
 */
package com.ixnetia.enterprise.cloud.shield.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.view.StsSignatureActivity;
import com.tencent.android.tpush.XGPushManager;

import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;
import auth.biometric.CertService;
import cert.net.request.CertApi;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Confirming a website login, a signature or a seal the server pushed. */
public class ConfirmTest extends AppTestBase {

    /**
     * Runs before every test. It sets the server's spi, vpl and vps settings to "0", so each test
     * starts from the same configuration.
     */
    @Before
    public void noPins() {
        server.setConfig("spi", "0");
        server.setConfig("vpl", "0");
        server.setConfig("vps", "0");
    }

    /** Setup: a named grade-1 user (an ID card of their own) logged in on the server and on this device. */
    public static UserInfo loggedIn(String phone) throws Exception {
        // Same order as in the other setup helpers: the SMS code must exist on the server before
        // registering can read it.
        post("/wqyd/msg/api/smsSend", "phone", phone, "msgType", "3");
        post("/wqyd/user/api/register", "phone", phone, "verifyCode", server.lastSmsCode(phone),
                "equipmentId", AccountUtils.getEquipmentId());
        // The ID number is a fixed prefix plus the phone without its first three digits. For
        // example, 13900000040 gives "3401041990" + "00000040", 18 characters in all.
        UserInfo user = new UserInfo(null, true, "张三", "3401041990" + phone.substring(3), phone, 1);
        AppPreferences.getInstance().saveUserInfo(user);
        return user;
    }

    /** Setup: a grade-3 user of this device with a certificate; the server knows the grade only when upgraded. */
    public static UserInfo certified(String phone, boolean upgraded) throws Exception {
        UserInfo user = loggedIn(phone);
        // A bare activity is enough as the `Context` for the certificate calls.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-slot array lets the callback lambda hand its result out, since a local captured by
        // a lambda must be effectively final.
        ApplyCertResult[] applied = new ApplyCertResult[1];
        CertService.applyCert(activity, user, result -> applied[0] = result);
        waitFor(() -> applied[0] != null);
        // When upgraded, the grade change goes through the server and the helper waits until the
        // server reports 3. Otherwise only the local copy says grade 3, and `serverRefusals`
        // relies on that mismatch.
        if (upgraded) {
            CertApi.requestGradeUpgrade(activity, applied[0].signCert, user, "", (code, msg) -> { });
            waitFor(() -> server.grade(phone) == 3);
        } else {
            user.grade = 3;
            AppPreferences.getInstance().saveUserInfo(user);
        }
        return user;
    }

    /**
     * `kv` alternates names and values. An odd count throws `ArrayIndexOutOfBoundsException` on
     * the last name.
     */
    static void post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        // `execute` is synchronous and `close` releases the response. OkHttp does not throw on an
        // error status, so only a transport failure stops setup here.
        new OkHttpClient().newCall(new Request.Builder().url(server.root() + path).post(form.build()).build()).execute().close();
    }

    /** The task's push arrives and the screen it opens comes up. */
    static <T extends Activity> T open(Class<T> screen, String url) throws Exception {
        // The push carries `pushType` 2 and puts the task url in `extrasparam`, which is where the
        // app finds the task to open.
        XGPushManager.deliver(RuntimeEnvironment.getApplication(), "安信盾", "您有一项待确认的业务",
                "{\"data\":{\"pushType\":2,\"extrasparam\":\"" + url + "\"}}");
        Intent[] started = new Intent[1];
        // Push handling starts the screen from the application, not from an activity, so the test
        // polls the application's started activities. The assignment inside the lambda keeps the
        // intent it found.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** The user signs on the handwriting pad the screen opened and taps done. */
    static void handwrite(Activity screen) throws Exception {
        // The pad is built from the intent the confirming screen started.
        StsSignatureActivity pad = Robolectric.buildActivity(StsSignatureActivity.class, nextStarted(screen)).setup().get();
        View board = pad.stsSignView;
        // One stroke of down, move and up leaves something drawn on the board before done is
        // tapped.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 80, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 120, 40, 0));
        pad.tvComplete.performClick();
    }

    @Test
    public void websiteLoginWithoutACertificateAppliesFirstThenConfirms() throws Exception {
        String phone = "13900000040";
        loggedIn(phone);
        String url = server.createSignTask(phone, "2", "1", "");
        CertLoginActivity login = open(CertLoginActivity.class, url);
        assertEquals("登录", login.tvPushMsg.getText().toString());
        // A user without a certificate gets one, and the grade-3 upgrade, as soon as the login
        // screen opens, before anything is confirmed.
        waitFor(() -> "实名认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, server.grade(phone));
        assertEquals(3, App.getInstance().getUserInfo().grade);
        // Getting the certificate does not sign the task; only the confirm tap below does.
        assertFalse(server.taskSigned(url));

        login.findViewById(R.id.btn_push_ok).performClick();
        waitFor(login::isFinishing);
        assertTrue(server.taskSigned(url));
    }

    @Test
    public void signatureWithoutAnImage() throws Exception {
        String phone = "13900000041";
        certified(phone, true);
        String url = server.createSignTask(phone, "3", "1", "合同文本");
        CertSignActivity sign = open(CertSignActivity.class, url);
        sign.findViewById(R.id.btn_push_ok).performClick();
        waitFor(sign::isFinishing);
        assertTrue(server.taskSigned(url));
        assertNull(server.taskSignImage(url));
    }

    @Test
    public void sealDrawsTheSignatureImageOnceThenUsesTheCachedOne() throws Exception {
        String phone = "13900000042";
        certified(phone, true);
        String first = server.createSignTask(phone, "1", "2", "盖章文本");
        CertSealActivity seal = open(CertSealActivity.class, first);
        seal.findViewById(R.id.btn_push_ok).performClick();
        // The first seal has no stored image, so confirming opens the pad, and the drawn image is
        // kept for the phone as well as for the task.
        handwrite(seal);
        waitFor(seal::isFinishing);
        assertTrue(server.taskSigned(first));
        assertNotNull(server.signImage(phone));
        assertEquals(server.signImage(phone), server.taskSignImage(first));

        String second = server.createSignTask(phone, "4", "2", "第二份");
        CertSealActivity again = open(CertSealActivity.class, second);
        // The second seal opens no pad and finishes with the image stored for the phone.
        again.findViewById(R.id.btn_push_ok).performClick();
        waitFor(again::isFinishing);
        assertTrue(server.taskSigned(second));
        assertEquals(server.signImage(phone), server.taskSignImage(second));
    }

    @Test
    public void aNewHandwrittenSignatureGoesWithThisSignatureOnly() throws Exception {
        String phone = "13900000043";
        certified(phone, true);
        String url = server.createSignTask(phone, "5", "3", "授权书");
        CertSignActivity sign = open(CertSignActivity.class, url);
        sign.findViewById(R.id.btn_push_ok).performClick();
        // The rotation hint toast appears as the pad is opened.
        assertEquals("手写面板支持自动旋转，将手机横向持握即可", ShadowToast.getTextOfLatestToast());
        handwrite(sign);
        waitFor(sign::isFinishing);
        assertTrue(server.taskSigned(url));
        assertNotNull(server.taskSignImage(url));
        // A new signature drawn for a signature task goes only with that task, and no image is
        // stored for the phone.
        assertNull(server.signImage(phone));
    }

    @Test
    public void serverRefusals() throws Exception {
        String phone = "13900000044";
        // The server still has grade 1 for this user, while the app believes grade 3.
        certified(phone, false);
        String url = server.createSignTask(phone, "3", "1", "合同文本");
        CertSignActivity sign = open(CertSignActivity.class, url);
        sign.findViewById(R.id.btn_push_ok).performClick();
        waitFor(() -> "315 数据异常，请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("315 数据异常，请联系客服", ShadowToast.getTextOfLatestToast());
        // On the "315" refusal, the screen stays open so the user sees the error.
        assertFalse(sign.isFinishing());

        // A task created for another phone is refused as "非本人业务", and unlike the first refusal,
        // that screen closes.
        String others = server.createSignTask("13900000045", "3", "1", "合同文本");
        CertSignActivity other = open(CertSignActivity.class, others);
        other.findViewById(R.id.btn_push_ok).performClick();
        waitFor(other::isFinishing);
        assertEquals("非本人业务", ShadowToast.getTextOfLatestToast());
        assertFalse(server.taskSigned(url) || server.taskSigned(others));
    }
}
