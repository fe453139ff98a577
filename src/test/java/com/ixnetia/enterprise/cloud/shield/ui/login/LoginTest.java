/*
 * Covers SMS-code login: the code is requested, read back from the test server, and submitted by
 * hand or by an incoming SMS. Tests wait for the code button to become unclickable before reading
 * the code, and for the login screen to finish as the sign of success. They then check App's
 * stored user and the server's session. receiveSms builds a raw SMS PDU and broadcasts it the way
 * the system does, so the app's own SMS reading is exercised.
 */
package com.ixnetia.enterprise.cloud.shield.ui.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    @Test
    public void smsLoginFromTheMineTabShowsTheUser() throws Exception {
        String phone = "13800000001";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The mine tab's head layout starts login when nobody is logged in.
        tap(main.findViewById(R.id.rl_mine));
        tap(main.mineFragment.getView().findViewById(R.id.headLayout));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, nextStarted(main)).setup().get();

        login.etPhoneNum.setText(phone);
        tap(login.tvValidCode);
        waitFor(() -> !login.tvValidCode.isClickable());
        login.etValidCode.setText(server.lastSmsCode(phone));
        tap(login.findViewById(R.id.bt_login));
        waitFor(login::isFinishing);

        assertEquals(phone, App.getInstance().getUserInfo().phoneNum);
        assertTrue(server.loggedIn(phone));
        // The mine tab shows the phone once the login screen finishes.
        assertEquals(phone, main.mineFragment.tvUserPhone.getText().toString());
    }

    @Test
    public void aCodeSmsIsReadAndSubmitted() throws Exception {
        String phone = "13800000002";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.etPhoneNum.setText(phone);
        tap(login.tvValidCode);
        waitFor(() -> !login.tvValidCode.isClickable());
        // An SMS without a code leaves the field empty and submits nothing.
        receiveSms("【安信盾】欢迎使用安信盾");
        assertEquals("", login.etValidCode.getText().toString());

        // An SMS carrying the code fills the field and submits on its own, with no tap on login.
        receiveSms("【安信盾】您的验证码是" + server.lastSmsCode(phone) + "，5分钟内有效。");
        waitFor(login::isFinishing);

        assertEquals(server.lastSmsCode(phone), login.etValidCode.getText().toString());
        assertEquals(phone, App.getInstance().getUserInfo().phoneNum);
    }

    @Test
    public void aWrongCodeOrABadNumberIsRefused() throws Exception {
        String phone = "13800000003";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A number starting with 2 is refused before any code is requested, and the code button
        // stays hidden.
        login.etPhoneNum.setText("23800000003");
        tap(login.findViewById(R.id.bt_login));
        assertEquals("手机号码格式错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(login.tvValidCode.isShown());

        login.etPhoneNum.setText(phone);
        tap(login.tvValidCode);
        waitFor(() -> !login.tvValidCode.isClickable());
        // Picks a six-digit code that is sure to differ from the real one.
        login.etValidCode.setText("000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000");
        tap(login.findViewById(R.id.bt_login));
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(App.getInstance().getUserInfo());
        assertFalse(server.loggedIn(phone));
    }

    /** The phone receives an SMS (a GSM deliver PDU in UCS-2) as the system broadcasts it. */
    public static void receiveSms(String body) throws Exception {
        // The body is carried as big-endian UTF-16, two bytes per character here.
        byte[] text = body.getBytes("UTF-16BE");
        // The head is fixed except for its last byte, the body's length in bytes, which must match
        // the bytes appended after it.
        byte[] head = {0, 4, 8, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 8, 0x52, 0x10, 0x10, 0, 0, 0, 0, (byte) text.length};
        byte[] pdu = java.util.Arrays.copyOf(head, head.length + text.length);
        System.arraycopy(text, 0, pdu, head.length, text.length);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[] {pdu});
        sms.putExtra("format", "3gpp");
        // Sent as an ordered broadcast with the pdus and format extras a system SMS delivery
        // carries; idling the main looper runs the receivers before the method returns.
        App.getInstance().sendOrderedBroadcast(sms, null);
        shadowOf(getMainLooper()).idle();
    }
}
