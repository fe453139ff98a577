package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.view.StsInputPinActivity;

import auth.biometric.AppPreferences;

import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Applying for a personal certificate with a PIN (Mine tab, grade screen), viewing it, cancelling the PIN. */
public class CertApplyTest extends AppTestBase {

    /** Each test logs in its own person: the server binds a person's ID number to one phone. */
    private static int users;
    private String phone;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        phone = "1391234567" + users;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNum)).setText(phone);
        login.findViewById(R.id.tv_validCode).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_validCode)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> App.getInstance().getUserInfo() != null);
        // the name and ID number the user is known by
        UserInfo user = App.getInstance().getUserInfo();
        user.idCardName = "张三";
        user.idCardNum = "1101011990030712" + users++ + "X";
        AppPreferences.getInstance().saveUserInfo(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mine).performClick();
        shadowOf(main).clearNextStartedActivities(); // the permission request
    }

    private StsInputPinActivity applyFromMineTab() throws Exception {
        ListView menu = main.findViewById(R.id.listView);
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        return pinScreen(main);
    }

    private static StsInputPinActivity pinScreen(Activity starter) throws Exception {
        return Robolectric.buildActivity(StsInputPinActivity.class, nextStarted(starter)).setup().get();
    }

    /** Taps the digits on the shuffled keypad, finding each key by its label. */
    private static void type(StsInputPinActivity pin, int field, String digits) {
        pin.findViewById(field).performClick();
        for (char c : digits.toCharArray()) {
            for (Keyboard.Key key : pin.mNumberView.getKeyboard().getKeys()) {
                if (String.valueOf(c).equals(key.label)) {
                    int x = key.x + key.width / 2 + pin.mNumberView.getPaddingLeft(), y = key.y + key.height / 2 + pin.mNumberView.getPaddingTop();
                    pin.mNumberView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    pin.mNumberView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    private static void setPin(StsInputPinActivity pin, String digits) {
        type(pin, R.id.et_psw_first, digits);
        type(pin, R.id.et_psw_second, digits);
        pin.findViewById(R.id.btn_set_pin_ok).performClick();
    }

    private Intent applyWithPin(String digits) throws Exception {
        setPin(applyFromMineTab(), digits);
        return nextStarted(main);
    }

    @Test
    public void applyingWithAPinMakesTheUserSenior() throws Exception {
        Intent next = applyWithPin("258036");
        assertEquals(CertManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, server.grade(phone));
        assertEquals(3, App.getInstance().getUserInfo().grade);
        assertEquals(StsBaseUtil.getMd5Str("258036"), StsCacheUtil.getPIN(main, phone));
    }

    @Test
    public void certificateInfoShowsTheIssuedCertificate() throws Exception {
        CertManagerActivity manager = Robolectric.buildActivity(CertManagerActivity.class, applyWithPin("147369")).setup().get();
        manager.findViewById(R.id.first_option).performClick();
        Intent info = nextStarted(manager);
        CertInfoActivity screen = Robolectric.buildActivity(CertInfoActivity.class, info).setup().get();
        X509Certificate cert = server.signCert(phone);
        assertEquals("张三", screen.tvSubjectCn.getText().toString());
        assertEquals(cert.getIssuerX500Principal().getName().replaceAll(".*CN=([^,]*).*", "$1"), screen.tvIssuerCn.getText().toString());
        assertEquals(cert.getSerialNumber().toString(16).toUpperCase(), screen.tvCertSn.getText().toString());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(cert.getNotAfter()), screen.tvNotAfter.getText().toString().substring(0, 10));
    }

    @Test
    public void upgradeOnTheGradeScreenMarksTheUserSenior() throws Exception {
        UserGradeActivity grade = Robolectric.buildActivity(UserGradeActivity.class).setup().get();
        grade.findViewById(R.id.auto_senior_grade).performClick();
        setPin(pinScreen(grade), "902184");
        waitFor(() -> grade.ivSeniorGradeSel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, grade.ivSeniorGradeSel.getVisibility());
        assertEquals(3, server.grade(phone));
    }

    @Test
    public void cancellingThePinStoresNothing() throws Exception {
        applyFromMineTab().findViewById(R.id.iv_back).performClick();
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertFalse(StsCacheUtil.isCertExist(main, phone));
        assertEquals("", StsCacheUtil.getPIN(main, phone));
        assertNull(server.signCert(phone));
        assertEquals(1, server.grade(phone));
    }
}
