/*
 * Handles the reply to FaceVerifyPresenter.handleResult with the same optional-field parsing as
 * FaceVerifyCallback. A missing rtnCode or rtnMsg falls back to 0 and an empty string, and the
 * message is always toasted. Code 200 maps to onSavedWithParams; anything else maps to onSaved.
 */
package app.presenter;

import org.json.JSONException;
import org.json.JSONObject;

import cert.net.request.ResponseListener;

public class HandleResultCallback implements ResponseListener {

    public final int requestCode;
    public final FaceVerifyPresenter presenter;

    public HandleResultCallback(FaceVerifyPresenter presenter, int requestCode) {
        this.requestCode = requestCode;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(String response) {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            int rtnCode = 0;
            String rtnMsg = "";
            if (json.has("rtnCode")) {
                rtnCode = json.getInt("rtnCode");
            }
            if (json.has("rtnMsg")) {
                rtnMsg = json.getString("rtnMsg");
            }
            presenter.getView().showToast(rtnMsg);
            if (rtnCode == 200) {
                // A success here carries no extras. The map argument is null, so a view shared
                // with FaceVerifyCallback must accept both a null and a filled map.
                presenter.getView().onSavedWithParams(requestCode, rtnCode, rtnMsg, null);
            } else {
                presenter.getView().onSaved(requestCode, rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            // Only a toast on parse failure; the view gets no save result.
            e.printStackTrace();
            presenter.getView().showToast("服务异常");
        }
    }

    @Override
    public void onNoNetwork() {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        presenter.getView().showToast("请开启网络");
    }

    @Override
    public void onNetworkError() {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        presenter.getView().showToast("网络异常");
    }
}
