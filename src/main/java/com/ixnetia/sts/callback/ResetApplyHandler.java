/*
 * Turns the server reply to a PIN-reset status query into a cached review state for userKey and
 * one listener callback. onError reports transport failures. onSuccess parses the JSON and
 * branches on "status" only when rtnCode equals the success code, writing the state through
 * StsCacheUtil before notifying the listener.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置申请审核状态回调
 */
public final class ResetApplyHandler implements ResponseCallback {
    /**
     * Used for cache writes and error logging; userKey selects which user's reset state is stored.
     */
    public final Context context;
    public final String userKey;
    public final NetworkCallback listener;

    public ResetApplyHandler(Context context, String userKey, NetworkCallback listener) {
        this.context = context;
        this.userKey = userKey;
        this.listener = listener;
    }

    @Override
    public void onError(String errorMsg) {
        listener.onNetworkFailure(StsCodeTable.rtnCode_network, errorMsg);
    }

    @Override
    public void onSuccess(String returnValue) {
        try {
            JSONObject jsonObject = new JSONObject(returnValue);
            // Missing fields fall back to an error code and a fixed message, so a bare "{}" reply
            // is reported as a failure.
            int rtnCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";
            if (rtnCode == StsCodeTable.rtnCode_success) {
                // A success reply without "status" defaults to "102" and is handled as approved.
                String status = jsonObject.has("status") ? jsonObject.getString("status") : "102";
                if ("101".equals(status)) {
                    // 审核中
                    StsCacheUtil.setResetApplyStatus(context, userKey, StsConTable.reset_pin_status_reviewing);
                    // Under review is reported through onNetworkFailure even though rtnCode is the
                    // success code, so callers cannot judge the outcome from the code alone.
                    listener.onNetworkFailure(rtnCode, "正在审核，请等待");
                } else if ("102".equals(status)) {
                    // 审核通过，清除唯一标识
                    StsCacheUtil.setUniqueReset(context, userKey, "");
                    StsCacheUtil.setResetApplyStatus(context, userKey, StsConTable.reset_pin_status_reviewed);
                    listener.onNetworkSuccess(rtnCode, rtnMsg);
                } else if ("103".equals(status)) {
                    // 审核被拒绝
                    StsCacheUtil.setResetApplyStatus(context, userKey, StsConTable.reset_pin_status_not_apply);
                    listener.onNetworkFailure(rtnCode, "审核被拒绝，请重新提交或联系工作人员");
                }
            } else {
                listener.onNetworkFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            // Malformed JSON, or a non-numeric rtnCode, lands here and is reported as a service
            // error.
            listener.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }
}
