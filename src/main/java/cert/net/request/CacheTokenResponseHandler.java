/*
 * Handles the cacheToken reply on the handler thread. It always dismisses the progress dialog
 * first, then parses the JSON body and either broadcasts a forced logout or passes the code and
 * message to the caller. Offline and transport failures are reported as code -1 with a fixed
 * message.
 */
package cert.net.request;

import org.greenrobot.eventbus.EventBus;

import android.app.ProgressDialog;

import app.callback.CodeMessageCallback;

import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class CacheTokenResponseHandler implements ResponseListener {
    public final ProgressDialog dialog;
    public final CodeMessageCallback callback;

    public CacheTokenResponseHandler(ProgressDialog dialog, CodeMessageCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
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
            // Codes 403 and 411 post a LoginEvent with autoLogout and refreshInfo set and never
            // reach the callback, so a caller waiting on it gets no answer in that case.
            if (rtnCode == 403 || rtnCode == 411) {
                LoginEvent loginEvent = new LoginEvent();
                loginEvent.autoLogout = true;
                loginEvent.refreshInfo = true;
                EventBus.getDefault().post(loginEvent);
            } else {
                callback.onCodeResult(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onCodeResult(-1, "服务异常");
        }
    }

    @Override
    public void onNoNetwork() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        callback.onCodeResult(-1, "请开启网络");
    }

    @Override
    public void onNetworkError() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        callback.onCodeResult(-1, "网络异常");
    }
}
