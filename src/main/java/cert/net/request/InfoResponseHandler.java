/*
 * Handles the user info query reply. It dismisses the spinner, parses the JSON, and on code 200
 * merges idCard, userName and grade into the current UserInfo and saves it before notifying the
 * caller. Other codes are shown as a toast; codes 403 and 411 also force a logout event and skip
 * the callback. Offline, transport and parse failures toast a fixed message and report -1.
 */
package cert.net.request;

import org.greenrobot.eventbus.EventBus;

import android.app.ProgressDialog;
import android.content.Context;

import app.callback.UserInfoUpdateCallback;

import auth.biometric.AppPreferences;
import auth.biometric.ToastUtil;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class InfoResponseHandler implements ResponseListener {
    public final ProgressDialog dialog;
    public final String phone;
    public final UserInfoUpdateCallback callback;
    public final Context context;

    public InfoResponseHandler(ProgressDialog dialog, String phone, UserInfoUpdateCallback callback, Context context) {
        this.dialog = dialog;
        this.phone = phone;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onResponse(String response) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtnCode = jsonObject.getInt("rtnCode");
            String rtnMsg = jsonObject.getString("rtnMsg");
            if (rtnCode == 200) {
                // Any missing field in userInfo throws JSONException and falls to the catch, so
                // nothing is saved and the caller gets -1 even though rtnCode was 200.
                JSONObject userJson = jsonObject.getJSONObject("userInfo");
                String idCard = userJson.getString("idCard");
                String idCardName = userJson.getString("userName");
                int grade = userJson.getInt("grade");

                // Reuses the in-memory user when there is one, keeping its other fields, and
                // starts a blank UserInfo only when none exists.
                UserInfo userInfo = App.getInstance().getUserInfo();
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                userInfo.key = "userBean";
                // The phone comes from the request and not from the reply, so it is whatever the
                // caller passed to queryUserInfo.
                userInfo.phoneNum = phone;
                userInfo.idCardNum = idCard;
                userInfo.idCardName = idCardName;
                userInfo.grade = grade;
                // Unlike CertApi.saveUserAndNotify, no LoginEvent is posted here; the callback is
                // the only notification.
                AppPreferences.getInstance().saveUserInfo(userInfo);
                callback.onUpdateUserInfoCallBack(context, rtnCode, rtnMsg);
            } else if (rtnCode == 403 || rtnCode == 411) {
                ToastUtil.showToast(context, rtnMsg);
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.autoLogout = true;
                loginEvent.refreshInfo = true;
                EventBus.getDefault().post(loginEvent);
            } else {
                ToastUtil.showToast(context, rtnMsg);
                callback.onUpdateUserInfoCallBack(context, rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "服务异常");
            callback.onUpdateUserInfoCallBack(context, -1, "服务异常");
        }
    }

    @Override
    public void onNoNetwork() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtil.showToast(context, "请开启网络");
        callback.onUpdateUserInfoCallBack(context, -1, "请开启网络");
    }

    @Override
    public void onNetworkError() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtil.showToast(context, "网络异常");
        callback.onUpdateUserInfoCallBack(context, -1, "网络异常");
    }
}
