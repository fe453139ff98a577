/*
 * Base for Robolectric app tests that starts one stub server per test class and points the app's
 * and the SDK's base URL at it. Before each test it resets static state that would leak between
 * tests and initialises the SDK again. After each test it drains the main looper. waitFor polls a
 * condition while running the looper, and the tap, nextStarted, smsLogin, seniorUser, issueCert
 * and typePin helpers are built on it, so each returns once the server or the app reaches the
 * awaited state or about 30 seconds pass.
 */
package com.ixnetia.enterprise.cloud.shield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsCacheUtil;

import auth.biometric.AppPreferences;
import auth.biometric.CertService;
import cert.net.request.CertApi;

import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Runs the app under Robolectric against the server replacement on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; root() then reports the actual address.
        server = StubServer.start(0);
        // UrlConfig.root is static, so it must be set before any screen issues a request.
        UrlConfig.root = server.root();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        // a click's re-enabling post dies with the last test's looper; ButterKnife would then ignore every click
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // screens of earlier tests stay subscribed: this test's events go to a fresh bus
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Runs after the static fields are reset, so the SDK is bound to this test's application
        // and to the server's address.
        STShield.getInstance().init(RuntimeEnvironment.getApplication(), server.root());
    }

    /** Runs what the last tap left queued; the SDK's settings object belongs to this test's application. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
        StsCacheUtil.sharedPreferences = null;
    }

    /** Runs the main looper, letting network threads answer, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 3000 rounds with a 10 ms sleep each, so about 30 seconds plus looper time; the
        // sleep gives network threads time to post their replies. It never fails on timeout, so
        // the caller's next check is what reports it.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle runs work posted just as the condition became true, such as the UI update
        // after a reply.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap: the screen has settled (ButterKnife takes one tap per frame), then the view, if shown, is clicked. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with "not shown" when the view or any ancestor is hidden, so a test cannot click
        // something the user could not see.
        org.junit.Assert.assertTrue("not shown", view.isShown());
        view.performClick();
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the first non-null one is captured in the
        // array, which the lambda can write to where it could not write a local. Null comes back
        // if nothing starts within the wait.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Setup shortcut: logs the phone in through the login screen with the SMS code, and stores the name and ID number
     * the user is known by.
     */
    public static UserInfo smsLogin(String phone, String idCardNum) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText(phone);
        // The code request reaches the server asynchronously; the wait ends once a code is
        // recorded for this phone, and its looper idling also re-enables the debounced buttons
        // before the next click.
        login.findViewById(R.id.tv_validCode).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_validCode)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> App.getInstance().getUserInfo() != null);
        UserInfo user = App.getInstance().getUserInfo();
        user.idCardName = "张三";
        user.idCardNum = idCardNum;
        AppPreferences.getInstance().saveUserInfo(user);
        return user;
    }

    /**
     * Setup shortcut: logs the phone in through the login screen, then applies for a certificate and binds it
     * (grade 3). The server asks for no PIN, before applying or signing.
     */
    public static UserInfo seniorUser(String phone) throws Exception {
        for (String key : new String[]{"spi", "vps", "vpd", "vpl"}) {
            server.setConfig(key, "0");
        }
        // The ID number is a fixed prefix plus the phone from its fourth digit on: 13900000060
        // gives 110101199000000060, 18 characters, one per phone.
        UserInfo user = smsLogin(phone, "1101011990" + phone.substring(3));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The signing certificate from applyCert goes straight into the grade upgrade with an
        // empty string argument; its result callback is ignored, and success shows only through
        // the wait below.
        CertService.applyCert(activity, user, r -> CertApi.requestGradeUpgrade(activity, r.signCert, user, "", (code, msg) -> {}));
        waitFor(() -> server.grade(phone) == 3 && App.getInstance().getUserInfo().grade == 3);
        return App.getInstance().getUserInfo();
    }

    /** Applies for a certificate for the phone (kept under that id) with a PIN, as the SDK's apply with PIN does. */
    public static void issueCert(Activity activity, String phone, String certPhone, String pin, boolean fingerprint)
            throws InterruptedException {
        StsUserInfo info = new StsUserInfo();
        info.userName = "张三";
        info.cardNum = "34010419900101123X";
        info.cardType = "1";
        info.phoneNum = certPhone;
        ApplyCertResult[] got = new ApplyCertResult[1];
        STShield.getInstance().applyCert(activity, phone, CertService.APP_KEY, CertService.SECRET_KEY, pin, fingerprint, info,
                r -> got[0] = r);
        waitFor(() -> got[0] != null);
        // Any result code other than 1 ends the test with the SDK's message.
        if (got[0].resultCode != 1) {
            throw new AssertionError(got[0].resultMsg);
        }
    }

    /** Waits for the SDK's PIN keypad and taps the keys with these labels ("完成" closes it). */
    public static void typePin(String... labels) throws InterruptedException {
        KeyboardView[] keypad = new KeyboardView[1];
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (keypad[0] = ShadowDialog.getLatestDialog().findViewById(com.ixnetia.sts.R.id.keyboard_view_sign)) != null);
        KeyboardView view = keypad[0];
        // A single all-digit argument is split into one key per digit, so typePin("1234") equals
        // typePin("1","2","3","4"); other labels such as "完成" are matched whole.
        for (String label : labels.length == 1 && labels[0].matches("\\d+") ? labels[0].split("") : labels) {
            for (Keyboard.Key k : view.getKeyboard().getKeys()) {
                if (label.contentEquals(k.label)) {
                    // Key positions are relative to the padded area, so padding is added to reach
                    // the key's centre: paddingLeft 10, x 100 and width 60 give 140.
                    float x = view.getPaddingLeft() + k.x + k.width / 2f, y = view.getPaddingTop() + k.y + k.height / 2f;
                    // A down and an up at the same point, 10 ms apart, make a tap that the
                    // keyboard view reads as a key press.
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }
}
