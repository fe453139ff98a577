/*
 * Builds signed form requests to the backend and records user grade changes. Each request method
 * shows a non-cancelable spinner and fills a parameter map with app key, version, device id, nonce
 * and current time. It then signs the map and posts it through HttpClient with a handler that
 * dismisses the spinner and interprets the reply. Grade changes are written to AppPreferences and
 * announced through EventBus so listening screens refresh.
 */
package cert.net.request;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;

import org.greenrobot.eventbus.EventBus;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import app.callback.CodeMessageCallback;
import app.callback.ErrorCallback;
import app.callback.UserInfoUpdateCallback;

import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;

import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.sts.STShield;

import java.util.HashMap;

public class CertApi {

    /**
     * Only forwards to saveUserAndNotify; the dialog listeners and UploadCallback use it to record
     * grade 1 or 3.
     */
    public static void updateGrade(UserInfo userInfo, int grade) {
        saveUserAndNotify(userInfo, grade);
    }

    /**
     * Mutates the passed object in place, so the caller's UserInfo also carries the new grade
     * afterward.
     */
    public static void saveUserAndNotify(UserInfo userInfo, int grade) {
        // InfoResponseHandler sets the same key before it saves, so both paths save under that
        // key.
        userInfo.key = "userBean";
        userInfo.grade = grade;
        AppPreferences.getInstance().saveUserInfo(userInfo);
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.refreshInfo = true;
        EventBus.getDefault().post(loginEvent);
    }

    /**
     * agree is sent as given. AgreeListener passes "agree" after the user confirms rebinding on
     * code 401, and the new UploadCallback may show that dialog again if the server keeps
     * answering 401.
     */
    public static void requestGradeUpgrade(Activity activity, String signCert, UserInfo userInfo, String agree, ErrorCallback callback) {
        // The spinner cannot be dismissed by back press or an outside touch, so it stays up until
        // one of UploadCallback's three methods dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("上传结果中···");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("signCert", signCert);
        map.put("version", String.valueOf(45));
        map.put("phone", userInfo.phoneNum);
        map.put("agree", agree);
        map.put("equipmentId", AccountUtils.getEquipmentId());
        map.put("equipmentType", "android");
        map.put("nonce", AccountUtils.getNonce());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        // The signature is computed over the map as it stands, so it must be added last; a
        // parameter put after this line would be sent but not covered by the signature.
        map.put("signature", AccountUtils.getSignature(map));
        HttpClient.getInstance().post(map, UrlConfig.root() + "/wqyd/user/api/threeGrade", new UploadCallback(progressDialog, activity, userInfo, signCert, callback));
    }

    /**
     * Needs a context that can show a dialog. The phone is also handed to InfoResponseHandler,
     * which stores it in the saved UserInfo on success.
     */
    public static void queryUserInfo(Context context, String phone, UserInfoUpdateCallback callback) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("查询信息");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("version", String.valueOf(45));
        map.put("phone", phone);
        map.put("equipmentId", AccountUtils.getEquipmentId());
        map.put("equipmentType", "android");
        map.put("nonce", AccountUtils.getNonce());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("signature", AccountUtils.getSignature(map));
        HttpClient.getInstance().post(map, UrlConfig.root() + "/wqyd/user/api/info", new InfoResponseHandler(progressDialog, phone, callback, context));
    }

    public static void cacheToken(Context context, String phone, String token, String timeStamp, String pushId, CodeMessageCallback callback) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("查询信息");
        progressDialog.show();
        HashMap<String, String> map = new HashMap<>();
        map.put("appKey", "YOUR_APP_KEY");
        map.put("version", String.valueOf(45));
        map.put("phone", phone);
        map.put("token", token);
        // The device ID from STShield is sent as phone_info, in addition to the equipmentId added
        // below.
        map.put("phone_info", STShield.getInstance().getDeviceID(context));
        map.put("token_time", timeStamp);
        map.put("pn", pushId);
        map.put("equipmentId", AccountUtils.getEquipmentId());
        map.put("equipmentType", "android");
        map.put("nonce", AccountUtils.getNonce());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("signature", AccountUtils.getSignature(map));
        // CacheTokenResponseHandler reports through callback, except for codes 403 and 411, which
        // trigger a logout event instead.
        HttpClient.getInstance().post(map, UrlConfig.root() + "/wqyd/user/api/cacheToken", new CacheTokenResponseHandler(progressDialog, callback));
    }
}
