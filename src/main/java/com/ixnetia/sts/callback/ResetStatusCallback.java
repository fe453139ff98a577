/*
 * Checks the outcome of a reset application and mirrors it into the account's cached reset status.
 * On rtnCode_success, the status field decides the outcome. Status 101 keeps the state as
 * reviewing and reports a failure asking the user to wait. Status 102 clears the cached
 * uniqueReset and marks the reset reviewed. Status 103 returns the state to not applied and
 * reports a rejection. Other server codes, parse failures and transport errors reach
 * onNetworkFailure.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置状态查询网络请求回调处理类
 */
public final class ResetStatusCallback implements ResponseCallback {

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

    public ResetStatusCallback(Context context, String account, NetworkCallback networkCallback) {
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
                // A missing status defaults to 102, so it is treated as an approved review and
                // clears the stored uniqueReset.
                String status = jsonObject.has("status") ?
                        jsonObject.getString("status") : "102";

                if ("101".equals(status)) {//审核中
                    StsCacheUtil.setResetApplyStatus(context, account, StsConTable.reset_pin_status_reviewing);
                    // A pending review goes through onNetworkFailure but keeps the server's
                    // success rtnCode; only the message is replaced.
                    networkCallback.onNetworkFailure(rtnCode, "正在审核，请等待");
                } else if ("102".equals(status)) {//审核通过
                    // Writing an empty string drops the stored reset id once the review has
                    // passed.
                    StsCacheUtil.setUniqueReset(context, account, "");
                    StsCacheUtil.setResetApplyStatus(context, account, StsConTable.reset_pin_status_reviewed);
                    networkCallback.onNetworkSuccess(rtnCode, rtnMsg);
                } else if ("103".equals(status)) {//审核被拒绝
                    // The cached status returns to reset_pin_status_not_apply, and the server's
                    // rtnMsg is replaced by a fixed rejection message.
                    StsCacheUtil.setResetApplyStatus(context, account, StsConTable.reset_pin_status_not_apply);
                    networkCallback.onNetworkFailure(rtnCode, "审核被拒绝，请重新提交或联系工作人员");
                }
            } else {
                networkCallback.onNetworkFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            // Any JSONException, for example from a non-integer rtnCode, is raised before any
            // cache write, so the cache stays unchanged and the caller gets rtnCode_service.
            networkCallback.onNetworkFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }
}
