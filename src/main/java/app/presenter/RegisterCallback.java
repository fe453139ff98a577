/*
 * Handles the reply to the SMS-code login request from LoginPresenter.register. Nothing from the
 * reply is stored. Code 200 reports success, and codes 403 and 411 broadcast an auto-logout
 * LoginEvent without a success or failure callback. Other codes, malformed replies and network
 * problems each toast a message and report failure with the stored requestCode. Replies that
 * arrive after the view detaches are ignored.
 */
package app.presenter;

import org.greenrobot.eventbus.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import cert.net.request.ResponseListener;

import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;

public class RegisterCallback implements ResponseListener {

    public final int requestCode;
    public final LoginPresenter presenter;

    public RegisterCallback(LoginPresenter presenter, int requestCode) {
        this.requestCode = requestCode;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(String response) {
        // The field check avoids getView, which would throw for a detached view and crash the
        // network callback.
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
                // The event is posted on the default EventBus with autoLogout and refreshInfo both
                // true. The view is left without a success or failure call for this requestCode.
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.autoLogout = true;
                loginEvent.refreshInfo = true;
                EventBus.getDefault().post(loginEvent);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().onRequestFailed(requestCode);
            }
        } catch (JSONException e) {
            // A reply that lacks rtnCode or rtnMsg lands here even on success, and it is reported
            // as failure.
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().onRequestFailed(requestCode);
        }
    }

    @Override
    public void onNoNetwork() {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        // Every path except 403 and 411 ends in exactly one success or failure call on the view.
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
