/*
 * Sends a company authentication request for the logged-in phone number and reports the outcome to
 * an MvpView. submitAuth shows loading, builds the form with device id, nonce, time and a
 * signature over the earlier fields, then posts it. Every callback path dismisses loading first. A
 * 200 reply calls onDataLoaded. A 403 or 411 reply posts a LoginEvent asking for automatic logout
 * and an info refresh. Any other code only shows the server's message.
 */
package com.ixnetia.enterprise.cloud.shield.mvp.presenter;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.mvp.view.MvpView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import auth.biometric.AccountUtils;
import cert.net.request.HttpClient;
import cert.net.request.ResponseListener;

public class CompanyAuthPresenter {

    /**
     * 提交企业认证（企业名称、统一社会信用代码、姓名、身份证号、活体图片），以当前登录的手机号提交
     */
    public void submitAuth(final MvpView view, String companyName, String companyId, String userName, String idCard, String bestImage) {
        view.showLoading("");
        UserInfo userInfo = App.getInstance().getUserInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "YOUR_APP_KEY");
        params.put("version", String.valueOf(45));
        // With no logged-in user the phone key is still sent, with an empty value.
        params.put("phone", userInfo == null ? "" : userInfo.phoneNum);
        params.put("companyName", companyName);
        params.put("companyId", companyId);
        params.put("userName", userName);
        params.put("idCard", idCard);
        params.put("bestImage", bestImage);
        params.put("equipmentId", AccountUtils.getEquipmentId());
        params.put("equipmentType", "android");
        params.put("nonce", AccountUtils.getNonce());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        // The signature is computed from the map as it stands at this call, so it must come after
        // every other field.
        params.put("signature", AccountUtils.getSignature(params));
        HttpClient.getInstance().post(params, UrlConfig.root() + "/wqyd/company/api/companyAuth", new ResponseListener() {
            @Override
            public void onResponse(String response) {
                view.dismissLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    int rtnCode = json.getInt("rtnCode");
                    // The server message is shown for every code, including success, before the
                    // code is checked.
                    view.showToast(json.getString("rtnMsg"));
                    if (rtnCode == 200) {
                        view.onDataLoaded();
                    } else if (rtnCode == 403 || rtnCode == 411) {
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.autoLogout = true;
                        loginEvent.refreshInfo = true;
                        EventBus.getDefault().post(loginEvent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON, or lacks rtnCode or rtnMsg, lands here, and
                    // onDataLoaded is not called.
                    view.showToast("服务异常");
                }
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast("请开启网络");
            }

            @Override
            public void onNetworkError() {
                view.dismissLoading();
                view.showToast("网络异常");
            }
        });
    }
}
