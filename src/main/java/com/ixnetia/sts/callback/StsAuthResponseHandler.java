/*
 * Relays an authentication response to a StsAuthListener as a code, a message and a uniqueMark.
 * The server's rtnCode and rtnMsg pass through unchanged, and a missing uniqueMark becomes an
 * empty string. A parse failure becomes rtnCode_service with an empty mark, and a transport error
 * becomes rtnCode_network with the transport message. Nothing is cached.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsAuthListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证网络请求回调处理类
 */
public final class StsAuthResponseHandler implements ResponseCallback {
    public final StsAuthListener listener;
    public final Context context;

    public StsAuthResponseHandler(StsAuthListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(String msg) {
        listener.onAuthResult(StsCodeTable.rtnCode_network, msg, "");
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);

            int rtnCode = jsonObject.has("rtnCode") ?
                    jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = jsonObject.has("rtnMsg") ?
                    jsonObject.getString("rtnMsg") : "服务返回参数为空";
            // uniqueMark is forwarded with any rtnCode, not only with success.
            String uniqueMark = jsonObject.has("uniqueMark") ?
                    jsonObject.getString("uniqueMark") : "";

            listener.onAuthResult(rtnCode, rtnMsg, uniqueMark);
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            // The mark is empty here, matching the onError path.
            listener.onAuthResult(StsCodeTable.rtnCode_service, "服务异常", "");
        }
    }
}
