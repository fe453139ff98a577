/*
 * Handles the grade upgrade reply. Code 401 asks the user whether to unbind other devices: yes
 * resends the request through AgreeListener, and no saves grade 1 through CancelListener. Code 200
 * saves grade 3 and other codes save grade 1, and both then report the code through onError. Its
 * fields are public so the dialog listeners can rebuild the request.
 */
package cert.net.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import app.callback.ErrorCallback;

import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadCallback implements ResponseListener {

    public final ProgressDialog dialog;
    public final Activity activity;
    public final UserInfo userInfo;
    public final String signCert;
    public final ErrorCallback callback;

    public UploadCallback(ProgressDialog progressDialog, Activity activity, UserInfo userInfo, String signCert, ErrorCallback callback) {
        this.dialog = progressDialog;
        this.activity = activity;
        this.userInfo = userInfo;
        this.signCert = signCert;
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
            // This path reports nothing to callback. The caller hears back only if the user picks
            // yes and the resent request gets a reply.
            if (rtnCode == 401) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示")
                        .setMessage("您已在其他设备做过实名认证,如果在本设备继续做实名认证,其他设备将解绑")
                        .setNegativeButton("否", new CancelListener(this))
                        .setPositiveButton("是", new AgreeListener(this)).create().show();
            } else if (rtnCode == 200) {
                CertApi.updateGrade(userInfo, 3);
                // onError is called on success too, with rtnCode 200, so callers must check the
                // code.
                callback.onError(rtnCode, rtnMsg);
            } else {
                CertApi.updateGrade(userInfo, 1);
                callback.onError(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(-1, "服务异常");
        }
    }

    @Override
    public void onNoNetwork() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        callback.onError(-1, "请开启网络");
    }

    @Override
    public void onNetworkError() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        callback.onError(-1, "网络异常");
    }
}
