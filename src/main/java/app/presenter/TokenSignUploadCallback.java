/*
 * Reports the outcome of a token-signed result upload to the presenter's view under a fixed
 * request code. Success triggers onQueryResult with a null map, then a toast with the server
 * message. 403 and 411 show the message and post a LoginEvent. Anything else, including unparsable
 * JSON, ends in a toast and onQueryError.
 */
package app.presenter;

import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;

import cert.net.request.ResponseListener;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TokenSignUploadCallback implements ResponseListener {
    public final TokenSignPresenter presenter;
    public final int requestCode;

    public TokenSignUploadCallback(TokenSignPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(String result) {
        // Nothing reaches the view when its field is null, including hideLoading.
        if (presenter.view == null) return;
        presenter.getView().hideLoading();
        try {
            JSONObject object = new JSONObject(result);
            int rtnCode = object.getInt("rtnCode");
            String rtnMsg = object.getString("rtnMsg");
            if (rtnCode == 200) {
                // The result is reported before the toast, and the map is always null, so the view
                // learns only that the upload succeeded.
                presenter.getView().onQueryResult(requestCode, null);
                presenter.getView().showToast(rtnMsg);
            } else if (rtnCode == 403 || rtnCode == 411) {
                presenter.getView().showToast(rtnMsg);
                LoginEvent event = new LoginEvent();
                event.autoLogout = true;
                event.refreshInfo = true;
                EventBus.getDefault().post(event);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().onQueryError(requestCode);
            }
        } catch (JSONException e) {
            // A missing rtnCode or rtnMsg also ends here, since getInt and getString throw on
            // absent keys.
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
            presenter.getView().onQueryError(requestCode);
        }
    }

    @Override
    public void onNoNetwork() {
        if (presenter.view == null) return;
        presenter.getView().hideLoading();
        presenter.getView().showToast("请开启网络");
        presenter.getView().onQueryError(requestCode);
    }

    @Override
    public void onNetworkError() {
        if (presenter.view == null) return;
        presenter.getView().hideLoading();
        presenter.getView().showToast("网络异常");
        presenter.getView().onQueryError(requestCode);
    }
}
