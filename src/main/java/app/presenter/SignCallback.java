/*
 * Turns the server's JSON reply to a sign-data query into calls on the presenter's view. The
 * request code given at construction lets one view tell its queries apart. Every path first clears
 * the loading indicator. It then does one of three things: hands a string map to onQueryResult,
 * shows a toast and calls onQueryError, or posts a logout event on the default EventBus.
 */
package app.presenter;

import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;

import java.util.HashMap;

import cert.net.request.ResponseListener;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SignCallback implements ResponseListener {

    public final SignPresenter presenter;
    public final int requestCode;

    public SignCallback(SignPresenter presenter, int requestCode) {
        this.presenter = presenter;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(String result) {
        // A null view field means nobody is listening, so the reply is dropped without touching
        // the view.
        if (presenter.view == null) return;
        // Cleared before parsing, so the indicator also goes away when the JSON is malformed.
        presenter.getView().hideLoading();
        try {
            JSONObject object = new JSONObject(result);
            // getInt and getString throw JSONException for a missing key. A reply without rtnMsg,
            // or a 200 reply without putSignDataUrl, therefore ends in the catch block as a
            // generic error.
            int rtnCode = object.getInt("rtnCode");
            String rtnMsg = object.getString("rtnMsg");
            if (rtnCode == 200) {
                String data = object.getString("data");
                String url = object.getString("putSignDataUrl");
                HashMap<String, String> map = new HashMap<>();
                map.put("rtnCode", String.valueOf(rtnCode));
                map.put("data", data);
                map.put("url", url);
                // The view receives a map such as {rtnCode="200", data=..., url=...}. rtnCode is
                // stored as a string in every result map so the view can branch on it.
                presenter.getView().onQueryResult(requestCode, map);
            } else if (rtnCode == 315) {
                HashMap<String, String> map = new HashMap<>();
                String grade = object.getString("grade");
                String projectNo = object.getString("projectNo");
                String projectKindNo = object.getString("projectKindNo");
                map.put("rtnCode", String.valueOf(rtnCode));
                map.put("grade", grade);
                map.put("projectNo", projectNo);
                map.put("projectKindNo", projectKindNo);
                presenter.getView().onQueryResult(requestCode, map);
            } else if (rtnCode == 403 || rtnCode == 411) {
                //登录失效,通知自动退出登录
                presenter.getView().showToast(rtnMsg);
                // For 403 and 411 neither onQueryResult nor onQueryError is called, so the outcome
                // is left to whoever subscribes to LoginEvent.
                LoginEvent event = new LoginEvent();
                event.autoLogout = true;
                event.refreshInfo = true;
                EventBus.getDefault().post(event);
            } else if (rtnCode == 405) {
                // 405 and 407 reach the view as maps holding only rtnCode, so the view must read
                // that key to tell them apart from a 200 result.
                HashMap<String, String> map = new HashMap<>();
                map.put("rtnCode", String.valueOf(rtnCode));
                presenter.getView().onQueryResult(requestCode, map);
            } else if (rtnCode == 407) {
                HashMap<String, String> map = new HashMap<>();
                map.put("rtnCode", String.valueOf(rtnCode));
                presenter.getView().onQueryResult(requestCode, map);
            } else {
                presenter.getView().showToast(rtnMsg);
                presenter.getView().onQueryError(requestCode);
            }
        } catch (JSONException e) {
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
