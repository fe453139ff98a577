/*
 * Processes the reset-application response, recording the application state per account and
 * reporting through NetworkCallback. On rtnCode_success, the status field picks the state. Status
 * 100 marks the reset as reviewed. Statuses 101 and 102 also require a uniqueReset value, store
 * it, and mark the application as reviewing or as awaiting a verification code. A non-success
 * code, a missing uniqueReset, a parse failure or a transport error each reach onNetworkFailure
 * with their own code.
 */
package com.ixnetia.sts.callback;

import android.content.Context;
import android.text.TextUtils;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置申请网络请求回调处理类
 */
public final class ResetApplyCallback implements ResponseCallback {

    /**
     * 上下文
     */
    public final Context context;

    /**
     * 账号信息
     */
    public final String account;

    /**
     * 网络请求接口回调
     */
    public final NetworkCallback networkCallback;

    /**
     * account keys every StsCacheUtil write below.
     */
    public ResetApplyCallback(Context context, String account, NetworkCallback networkCallback) {
        this.context = context;
        this.account = account;
        this.networkCallback = networkCallback;
    }

    @Override
    public void onError(String msg) {
        networkCallback.onNetworkFailure(StsCodeTable.rtnCode_network, msg);
    }

    @Override
    public void onSuccess(String body) {
        try {
            JSONObject jsonObject = new JSONObject(body);

            int rtnCode = jsonObject.has("rtnCode") ?
                    jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            String rtnMsg = jsonObject.has("rtnMsg") ?
                    jsonObject.getString("rtnMsg") : "服务返回参数为空";

            if (rtnCode == StsCodeTable.rtnCode_success) {
                // A missing status is read as 100, so a bare success response marks the reset as
                // reviewed.
                String status = jsonObject.has("status") ?
                        jsonObject.getString("status") : "100";

                if ("100".equals(status)) {
                    // Status 100 stores no uniqueReset; only the status changes.
                    StsCacheUtil.setResetApplyStatus(context, account, StsConTable.reset_pin_status_reviewed);
                    networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                } else if ("101".equals(status)) {
                    // The value is kept in a local named uniqueId but is read from and stored
                    // under uniqueReset.
                    String uniqueId = jsonObject.has("uniqueReset") ?
                            jsonObject.getString("uniqueReset") : "";

                    // Both writes happen only when uniqueReset is non-empty; otherwise neither the
                    // id nor the status changes and the caller gets rtnCode_service_data_empty.
                    if (!TextUtils.isEmpty(uniqueId)) {
                        StsCacheUtil.setUniqueReset(context, account, uniqueId);
                        StsCacheUtil.setResetApplyStatus(context, account, StsConTable.reset_pin_status_reviewing);
                        networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                    } else {
                        networkCallback.onNetworkFailure(StsCodeTable.rtnCode_service_data_empty, "服务返回数据为空");
                    }
                } else if ("102".equals(status)) {
                    // Same handling as status 101, differing only in the stored status,
                    // reset_pin_status_valid_code.
                    String uniqueId = jsonObject.has("uniqueReset") ?
                            jsonObject.getString("uniqueReset") : "";

                    if (!TextUtils.isEmpty(uniqueId)) {
                        StsCacheUtil.setUniqueReset(context, account, uniqueId);
                        StsCacheUtil.setResetApplyStatus(context, account, StsConTable.reset_pin_status_valid_code);
                        networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                    } else {
                        networkCallback.onNetworkFailure(StsCodeTable.rtnCode_service_data_empty, "服务返回数据为空");
                    }
                }
            } else {
                // A non-success server code is forwarded with its message and leaves the cached
                // reset state untouched.
                networkCallback.onNetworkFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            // Parse failures, including a non-integer rtnCode, are logged and reported as
            // rtnCode_service with no cache change.
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            networkCallback.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }
}
