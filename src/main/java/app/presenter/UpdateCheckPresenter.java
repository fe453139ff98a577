/*
 * Sends a signed update-check request to the app-version endpoint and hands the reply to
 * UpdateCheckCallback. The request reports the app version, stored push registration ids, device
 * brand, model and OS release, and the user's phone when known.
 */
package app.presenter;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;

import android.content.Context;
import android.os.Build;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;

import java.util.HashMap;

import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;
import cert.net.request.HttpClient;
import cert.ui.callback.UpdateInfoCallback;

import javax.inject.Inject;

public class UpdateCheckPresenter extends BasePresenter<UpdateInfoCallback> {

    @Inject
    public UpdateCheckPresenter() {
    }

    public void requestUpdateCheck(Context context) {
        HashMap<String, String> post = new HashMap<>();
        post.put("appKey", "APP_KEY_PLACEHOLDER");
        post.put("version", String.valueOf(45));
        // Read from AppPreferences under fixed keys; this presenter does not check whether they
        // are set.
        post.put("registrationId", AppPreferences.getInstance().getString("pushIdTencent"));
        post.put("registrationId_xm", AppPreferences.getInstance().getString("pushIdXiaomi"));

        post.put("equipmentId", AccountUtils.getEquipmentId());
        post.put("equipmentType", "android");
        post.put("equipmentBrand", Build.BRAND);
        post.put("equipmentModel", Build.MODEL);
        post.put("equipmentDetailModel", Build.DEVICE);
        post.put("equipmentVersion", Build.VERSION.RELEASE);
        post.put("carrier", "");
        UserInfo info = App.getInstance().getUserInfo();
        // The phone is sent as an empty string when there is no user info or its phoneNum is null,
        // so this method never dereferences a missing user.
        String phone = "";
        if (info != null) {
            phone = info.phoneNum == null ? "" : info.phoneNum;
        }
        post.put("phone", phone);

        post.put("nonce", AccountUtils.getNonce());
        post.put("time", String.valueOf(System.currentTimeMillis()));
        // Computed last, from every field put above, including the empty carrier.
        post.put("signature", AccountUtils.getSignature(post));
        HttpClient.getInstance().post(post, UrlConfig.root() + "/wqyd/appVersion/getAppVersion", new UpdateCheckCallback(this));
    }
}
