/*
 * Handles the reply to LoginPresenter.getUserInfo and stores the returned identity data locally on
 * success. After the detach check and loading dismissal, rtnCode 200 reads idCard, userName and
 * grade from the nested userInfo object. These are merged into the app's current UserInfo, or a
 * new one, together with the requested phone. The record is saved through AppPreferences and
 * success is reported. Codes 403 and 411 post an auto-logout LoginEvent. Other codes and parse
 * failures toast and report failure.
 */
package app.presenter;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import cert.net.request.ResponseListener;
import auth.biometric.AppPreferences;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;

public class GetUserInfoCallback implements ResponseListener {

    public final LoginPresenter presenter;
    public final int requestCode;
    /**
     * The phone number sent in the request; it is written into the saved record instead of a value
     * from the reply.
     */
    public final String phone;

    public GetUserInfoCallback(LoginPresenter presenter, String phone, int requestCode) {
        this.requestCode = requestCode;
        this.phone = phone;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(String response) {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int rtnCode = json.getInt("rtnCode");
            String rtnMsg = json.getString("rtnMsg");
            if (rtnCode == 200) {
                // A success reply that lacks the userInfo object, or any of its three keys, throws
                // here. Nothing is then saved, and the catch block reports failure.
                JSONObject userInfoJson = json.getJSONObject("userInfo");
                String idCard = userInfoJson.getString("idCard");
                String userName = userInfoJson.getString("userName");
                int grade = userInfoJson.getInt("grade");
                UserInfo userInfo = App.getInstance().getUserInfo();
                // Falls back to a fresh object when the app holds no current user, so a success
                // reply is saved either way.
                if (userInfo == null) {
                    userInfo = new UserInfo();
                }
                // The record is always saved under this fixed key, overwriting any earlier entry
                // that has the same key.
                userInfo.key = "userBean";
                userInfo.phoneNum = phone;
                userInfo.idCardNum = idCard;
                userInfo.idCardName = userName;
                userInfo.grade = grade;
                // Saved before onRequestSucceeded, so the view can read the updated record when it
                // reacts.
                AppPreferences.getInstance().saveUserInfo(userInfo);
                presenter.getView().onRequestSucceeded(requestCode);
            } else if (rtnCode == 403 || rtnCode == 411) {
                presenter.getView().showToast(rtnMsg);
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.autoLogout = true;
                loginEvent.refreshInfo = true;
                EventBus.getDefault().post(loginEvent);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().onRequestFailed(requestCode);
            }
        } catch (JSONException e) {
            // JSON errors, including missing nested fields, end here with a service-error toast
            // and a failure callback.
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().onRequestFailed(requestCode);
        }
    }

    @Override
    public void onNoNetwork() {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        presenter.getView().showToast("请开启网络");
        presenter.getView().onRequestFailed(requestCode);
    }

    @Override
    public void onNetworkError() {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        presenter.getView().showToast("网络异常");
        presenter.getView().onRequestFailed(requestCode);
    }
}
