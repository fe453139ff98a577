/*
 * Handles the server reply to the certificate login request sent by LoginPresenter.certLogin and
 * turns it into view calls. Every entry point first drops the reply if the view has been detached,
 * then dismisses the loading indicator that the presenter showed. The reply's rtnCode picks the
 * outcome. Code 200 reports success. Codes 403 and 411 broadcast a forced logout on the event bus.
 * Every other code shows a failure toast, and code 440 also deletes the stored certificate for the
 * phone.
 */
package app.presenter;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import cert.net.request.ResponseListener;
import auth.biometric.CertService;

import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;

public class CertLoginCallback implements ResponseListener {

    public final int requestCode;
    public final LoginPresenter presenter;
    public final Context context;
    /**
     * Phone number the login was made for; used to find the local certificate to clear.
     */
    public final String phone;

    public CertLoginCallback(LoginPresenter presenter, int requestCode, Context context, String phone) {
        this.requestCode = requestCode;
        this.presenter = presenter;
        this.context = context;
        this.phone = phone;
    }

    @Override
    public void onResponse(String response) {
        // Reads the field instead of calling getView, which would throw once the screen has
        // detached.
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int rtnCode = json.getInt("rtnCode");
            String rtnMsg = json.getString("rtnMsg");
            if (rtnCode == 200) {
                presenter.getView().onRequestSucceeded(requestCode);
            } else if (rtnCode == 403 || rtnCode == 411) {
                presenter.getView().showToast(rtnMsg);
                // For 403 and 411 the view gets neither onRequestSucceeded nor onRequestFailed.
                // Instead, a LoginEvent asking for automatic logout and an info refresh is posted
                // for subscribers to act on.
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.autoLogout = true;
                loginEvent.refreshInfo = true;
                EventBus.getDefault().post(loginEvent);
            } else {
                // Code 440 clears the saved certificate for this phone and then falls through to
                // the normal failure toast and callback.
                if (rtnCode == 440) {
                    CertService.clearCert(context, phone);
                }
                presenter.getView().showToast(rtnMsg);
                presenter.getView().onRequestFailed(requestCode);
            }
        } catch (JSONException e) {
            // A missing rtnCode or rtnMsg key, or malformed text, lands here and is reported as a
            // generic service failure.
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
