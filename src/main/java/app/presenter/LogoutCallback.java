/*
 * Turns the logout reply into an authorized or unauthorized verdict on the view. Codes 200, 403
 * and 411 all call onAuthorized. Any other code, a parse failure or a network problem shows a
 * toast and calls onUnauthorized.
 */
package app.presenter;

import org.json.JSONException;
import org.json.JSONObject;

import cert.net.request.ResponseListener;

public class LogoutCallback implements ResponseListener {

    public final LogoutPresenter presenter;

    public LogoutCallback(LogoutPresenter presenter) {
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
            // Unlike the login callbacks, 403 and 411 post no LoginEvent and show no toast here;
            // they finish the same way as 200.
            if (rtnCode == 200 || rtnCode == 403 || rtnCode == 411) {
                presenter.getView().onAuthorized();
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().onUnauthorized();
            }
        } catch (JSONException e) {
            // Missing keys or malformed JSON count as unauthorized, after a service-error toast.
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().onUnauthorized();
        }
    }

    @Override
    public void onNoNetwork() {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        presenter.getView().showToast("请开启网络");
        presenter.getView().onUnauthorized();
    }

    @Override
    public void onNetworkError() {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        presenter.getView().showToast("网络异常");
        presenter.getView().onUnauthorized();
    }
}
