/*
 * Processes the reply to the face comparison upload made by FaceVerifyPresenter.faceVerify. Unlike
 * the login callbacks, every JSON field is optional and falls back to 0 or an empty string. The
 * reply message is toasted before any branching. On rtnCode 200, the application details and uuid
 * are bundled into a map for onSavedWithParams; any other code goes to onSaved. Network failures
 * and parse errors only toast and dismiss loading, and no save callback follows them.
 */
package app.presenter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cert.net.request.ResponseListener;

public class FaceVerifyCallback implements ResponseListener {

    public final int requestCode;
    public final FaceVerifyPresenter presenter;

    public FaceVerifyCallback(FaceVerifyPresenter presenter, int requestCode) {
        this.requestCode = requestCode;
        this.presenter = presenter;
    }

    @Override
    public void onResponse(String response) {
        if (presenter.view == null) return;
        presenter.getView().dismissLoading();
        try {
            JSONObject json = new JSONObject(response);
            // These defaults apply when a key is absent, so a reply with no rtnCode counts as code
            // 0 and takes the onSaved branch.
            int rtnCode = 0;
            String rtnMsg = "";
            String projectName = "";
            String applyName = "";
            String applyType = "";
            String jbrInfo = "";
            String uuid = "";
            if (json.has("rtnCode")) {
                rtnCode = json.getInt("rtnCode");
            }
            if (json.has("rtnMsg")) {
                rtnMsg = json.getString("rtnMsg");
            }
            if (json.has("projectName")) {
                projectName = json.getString("projectName");
            }
            if (json.has("applyName")) {
                applyName = json.getString("applyName");
            }
            if (json.has("applyType")) {
                applyType = json.getString("applyType");
            }
            if (json.has("jbrInfo")) {
                jbrInfo = json.getString("jbrInfo");
            }
            if (json.has("uuid")) {
                uuid = json.getString("uuid");
            }
            // Shown for every parsed reply, including successes; when rtnMsg is absent, the
            // default message is shown.
            presenter.getView().showToast(rtnMsg);
            if (rtnCode == 200) {
                // All five keys are always present in the map, holding the default when the reply
                // omitted them, so receivers never see a null value for these keys.
                HashMap<String, String> extras = new HashMap<>();
                extras.put("projectName", projectName);
                extras.put("applyName", applyName);
                extras.put("applyType", applyType);
                extras.put("jbrInfo", jbrInfo);
                extras.put("uuid", uuid);
                presenter.getView().onSavedWithParams(requestCode, rtnCode, rtnMsg, extras);
            } else {
                presenter.getView().onSaved(requestCode, rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            // A parse failure ends here without calling onSaved or onSavedWithParams, so the view
            // receives no result for this requestCode.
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
