/*
 * Drives company authentication from start to end. It registers a phone with the server by SMS
 * code and stores a logged-in user, then opens the company screen and types a company ID. It then
 * passes through the face result screen and checks two outcomes: the server recorded that ID, and
 * the success toast appeared. The face screen's result is handed back with receiveResult because
 * Robolectric does not deliver results between activities built on their own.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.authentication;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.home.FaceResultActivity;

import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CompanyAuthTest extends AppTestBase {

    private static final String PHONE = "13900000010";

    /**
     * Builds the form from alternating key and value arguments and closes the response unread. For
     * example, post(p, "phone", "1", "msgType", "3") sends phone=1 and msgType=3. An odd argument
     * count throws on kv[i + 1].
     */
    private static void post(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        new OkHttpClient().newCall(new Request.Builder().url(server.root() + path).post(form.build()).build()).execute().close();
    }

    @Test
    public void submitsTheCompanyWithAFace() throws Exception {
        post("/wqyd/msg/api/smsSend", "phone", PHONE, "msgType", "3");
        // Registration needs the code the server made for the SMS request just above, so the two
        // posts must run in this order.
        post("/wqyd/user/api/register", "phone", PHONE, "verifyCode", server.lastSmsCode(PHONE),
                "equipmentId", AccountUtils.getEquipmentId());
        AppPreferences.getInstance().saveUserInfo(new UserInfo(null, true, "赵六", "34010419900101123X", PHONE, 1));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        CompanyAuthActivity activity = Robolectric.buildActivity(CompanyAuthActivity.class).setup().get();
        assertEquals("赵六", ((EditText) activity.findViewById(R.id.et_id_card_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_company_id)).setText("91340100MA2XXXXX0X");
        activity.findViewById(R.id.tv_confirm).performClick();
        Intent face = nextStarted(activity);
        FaceResultActivity live = Robolectric.buildActivity(FaceResultActivity.class, face).setup().get();
        waitFor(live::isFinishing);
        shadowOf(activity).receiveResult(face, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        waitFor(() -> server.companyAuth(PHONE) != null);
        assertEquals("91340100MA2XXXXX0X", server.companyAuth(PHONE));
        waitFor(() -> "企业认证成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("企业认证成功", ShadowToast.getTextOfLatestToast());
    }
}
