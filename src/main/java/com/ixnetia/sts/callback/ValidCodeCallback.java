/*
 * Passes a verification-code response to a StsValidCodeListener as a code and a message, unchanged
 * apart from defaults: a missing rtnCode becomes rtnCode_error and a missing rtnMsg becomes a
 * fixed empty-parameter text. A body that fails to parse becomes rtnCode_service, and a transport
 * error becomes rtnCode_network with its message. No cache is touched.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsValidCodeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码网络请求回调处理类
 */
public final class ValidCodeCallback implements ResponseCallback {
    public final StsValidCodeListener listener;
    public final Context context;

    public ValidCodeCallback(StsValidCodeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(String msg) {
        listener.onValidCodeResult(StsCodeTable.rtnCode_network, msg);
    }

    @Override
    public void onSuccess(String body) {
        // 网络请求成功处理
        try {
            JSONObject jsonObject = new JSONObject(body);

            int rtnCode = jsonObject.has("rtnCode") ?
                    jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = jsonObject.has("rtnMsg") ?
                    jsonObject.getString("rtnMsg") : "服务返回参数为空";

            // Only the code and message are used; any other fields in the body are ignored.
            listener.onValidCodeResult(rtnCode, rtnMsg);
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            listener.onValidCodeResult(StsCodeTable.rtnCode_service, "服务异常");
        }
    }
}
