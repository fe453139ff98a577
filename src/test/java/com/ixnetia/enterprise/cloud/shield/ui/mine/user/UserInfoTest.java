/*
 * Drives the account screens against the test server, with the user already logged in. It covers
 * the profile page and its logout, and a forced logout when the same account logs in on another
 * device. It also covers changing the phone number with a code sent to the new number, and the
 * contents of the user's QR code. `logIn` registers the phone on the server and then saves the
 * same user locally, and every test builds on that. `revise` is shared by two tests: one expects
 * the change to succeed, the other expects it to be refused.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserInfoTest extends AppTestBase {

    /** Test setup: the user logs in on the server from the device and is saved as the app's user. */
    public static UserInfo logIn(String phone, String device) throws Exception {
        // The SMS request must come first, because registering reads back the code the server just
        // recorded for this phone.
        post("/wqyd/msg/api/smsSend", "phone=" + phone + "&msgType=3");
        post("/wqyd/user/api/register", "phone=" + phone + "&verifyCode=" + server.lastSmsCode(phone)
                + "&equipmentId=" + URLEncoder.encode(device, StandardCharsets.UTF_8));
        // Only the local copy gets these profile fields. Grade 3 is what the profile page is
        // expected to show as "高级认证".
        UserInfo user = new UserInfo();
        user.phoneNum = phone;
        user.idCardName = "张三";
        user.idCardNum = "110101199001011237";
        user.grade = 3;
        // Saving makes the app treat this user as logged in, so screens built after this point see
        // a logged-in account.
        AppPreferences.getInstance().saveUserInfo(user);
        return user;
    }

    /**
     * Setting `setDoOutput(true)` turns the request into a POST. Reading the whole response makes
     * the call finish before setup goes on, and `HttpURLConnection` throws on an error status.
     */
    public static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().readAllBytes();
    }

    /**
     * Opens the main screen and switches to the "mine" tab, so the tests can reach
     * `mineFragment`'s views.
     */
    public static MainActivity mineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_mine));
        return main;
    }

    @Test
    public void userInfoShowsPhoneAndGradeAndLogsOut() throws Exception {
        // Each test uses its own phone number, so state left on the shared server by other tests
        // cannot mix in.
        String phone = "13800000031";
        logIn(phone, AccountUtils.getEquipmentId());
        MainActivity main = mineTab();
        tap(main.mineFragment.getView().findViewById(R.id.headLayout));
        // The head-layout tap only records an intent, so the profile screen is built from that
        // intent here.
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, nextStarted(main)).setup().get();
        assertEquals(phone, info.tvPhone.getText().toString());
        assertEquals("高级认证", info.tvGrade.getText().toString());

        // Whatever its id suggests, this button logs the user out, as the checks below show on the
        // server, in the app and on the mine tab.
        tap(info.findViewById(R.id.bt_change_phone));
        waitFor(info::isFinishing);

        assertFalse(server.loggedIn(phone));
        assertNull(App.getInstance().getUserInfo());
        assertTrue(main.mineFragment.tvLoginRegister.isShown());
    }

    @Test
    public void theAppLogsOutWhenTheAccountIsUsedOnAnotherDevice() throws Exception {
        String phone = "13800000032";
        logIn(phone, AccountUtils.getEquipmentId());
        // A gesture password is stored before the forced logout, so the test can show that the
        // logout leaves it in place.
        AppPreferences.getInstance().save(new CacheData("gesturePwd", "0124"));
        MainActivity main = mineTab();
        // A second login with a different device id makes the server see the first device as
        // displaced.
        logIn(phone, "another device");

        // The phone-change request from this device is the call that meets the server's
        // other-device answer.
        RevisePhoneActivity revise = revise("13800000033");
        waitFor(() -> "账号已在其他设备登录".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertNull(App.getInstance().getUserInfo());
        assertTrue(main.mineFragment.tvLoginRegister.isShown());
        // The server still holds the session, which now belongs to the other device. Only the
        // local user is cleared.
        assertTrue(server.loggedIn(phone));
        // The change-phone screen stays open after the refusal; only the main screen goes to
        // login.
        assertFalse(revise.isFinishing());
        assertEquals("0124", AppPreferences.getInstance().getString("gesturePwd"));
    }

    @Test
    public void thePhoneIsChangedWithACodeSentToTheNewNumber() throws Exception {
        logIn("13800000034", AccountUtils.getEquipmentId());
        RevisePhoneActivity revise = revise("13800000035");
        waitFor(revise::isFinishing);

        // On success, the screen finishes with `RESULT_OK`. The stored user's phone and the server
        // session both move to the new number.
        assertEquals(Activity.RESULT_OK, shadowOf(revise).getResultCode());
        assertEquals("13800000035", App.getInstance().getUserInfo().phoneNum);
        assertTrue(server.loggedIn("13800000035"));
        assertFalse(server.loggedIn("13800000034"));
    }

    /** On the change-phone screen the user asks for a code for the new number and submits it. */
    public RevisePhoneActivity revise(String newPhone) throws Exception {
        // The screen is built on its own, without going through the profile page.
        RevisePhoneActivity revise = Robolectric.buildActivity(RevisePhoneActivity.class).setup().get();
        revise.etPhoneNum.setText(newPhone);
        tap(revise.tvValidCode);
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // for the new number before reading it.
        waitFor(() -> server.lastSmsCode(newPhone) != null);
        revise.etValidCode.setText(server.lastSmsCode(newPhone));
        tap(revise.findViewById(R.id.bt_next));
        return revise;
    }

    @Test
    public void theQrCodeHoldsTheUsersData() throws Exception {
        logIn("13800000036", AccountUtils.getEquipmentId());
        // Builds the QR screen straight away; it draws its code from the saved user.
        MineQrCodeActivity qr = Robolectric.buildActivity(MineQrCodeActivity.class).setup().get();

        Bitmap bitmap = ((BitmapDrawable) qr.ivQrCode.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Reads the bitmap into ARGB pixels row by row, with stride equal to the width, which is
        // the layout `RGBLuminanceSource` expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The code holds name, ID number, phone and device id joined by "&", in that order.
        assertEquals("张三&110101199001011237&13800000036&" + AccountUtils.getDeviceId(), text);
    }
}
