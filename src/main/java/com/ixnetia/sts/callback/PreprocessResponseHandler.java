/*
 * Parses the preprocess reply into a flat string map of configuration flags and settings and
 * passes it to StsPreprocessListener. The top-level black, white and popup values default to the
 * text false, and popupMsg defaults to empty. The settings read from the nested data object must
 * be non-empty, with the one exception of at. Every outcome ends in exactly one listener call:
 * success with the map, or failure with a code and message.
 */
package com.ixnetia.sts.callback;

import android.content.Context;

import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.listener.StsPreprocessListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析预处理接口返回的配置信息，并回调给监听者
 */
public final class PreprocessResponseHandler implements ResponseCallback {
    public final StsPreprocessListener listener;
    public final Context context;

    /**
     * The listener comes first in the argument order, then the context, unlike the cache-backed
     * handlers.
     */
    public PreprocessResponseHandler(StsPreprocessListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onError(String response) {
        // Transport failure reaches the listener as 10202 with the raw text; this handler has no
        // cacheKey and never touches the cache.
        listener.onPreprocessFailure(StsCodeTable.rtnCode_network, response);
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int rtnCode = jsonObject.has("rtnCode") ? jsonObject.getInt("rtnCode") : StsCodeTable.rtnCode_error;
            // rtnMsg is used only when the code is not success.
            String rtnMsg = jsonObject.has("rtnMsg") ? jsonObject.getString("rtnMsg") : "服务返回参数为空";

            if (rtnCode == StsCodeTable.rtnCode_success) {
                // Absent flags default to the string false, so consumers of the map compare text,
                // not booleans.
                String black = jsonObject.has("black") ? jsonObject.getString("black") : "false";
                String white = jsonObject.has("white") ? jsonObject.getString("white") : "false";
                String popup = jsonObject.has("popup") ? jsonObject.getString("popup") : "false";
                String popupMsg = jsonObject.has("popupMsg") ? jsonObject.getString("popupMsg") : "";

                JSONObject jsonData = jsonObject.getJSONObject("data");

                if (jsonData != null) {
                    String auci = jsonData.has("auci") ? jsonData.getString("auci") : "";
                    String aeci = jsonData.has("aeci") ? jsonData.getString("aeci") : "";
                    String avci = jsonData.has("avci") ? jsonData.getString("avci") : "";
                    String spi = jsonData.has("spi") ? jsonData.getString("spi") : "";
                    String vps = jsonData.has("vps") ? jsonData.getString("vps") : "";
                    String vpd = jsonData.has("vpd") ? jsonData.getString("vpd") : "";
                    String vpl = jsonData.has("vpl") ? jsonData.getString("vpl") : "";
                    String kii = jsonData.has("kii") ? jsonData.getString("kii") : "";
                    String kiu = jsonData.has("kiu") ? jsonData.getString("kiu") : "";
                    String kit = jsonData.has("kit") ? jsonData.getString("kit") : "";
                    String ksit = jsonData.has("ksit") ? jsonData.getString("ksit") : "";
                    String at = jsonData.has("at") ? jsonData.getString("at") : "";

                    // Every value, including the flags and popupMsg, is logged before validation,
                    // so rejected replies still appear in the log.
                    CertHttpClient.logMessage("黑名单 = " + black);
                    CertHttpClient.logMessage("白名单 = " + white);
                    CertHttpClient.logMessage("注销已有证书提示 = " + popup);
                    CertHttpClient.logMessage("注销已有证书提示信息 = " + popupMsg);
                    CertHttpClient.logMessage("申请个人证书接口等级 = " + auci);
                    CertHttpClient.logMessage("申请企业证书接口等级 = " + aeci);
                    CertHttpClient.logMessage("申请虚拟人证书接口等级 = " + avci);
                    CertHttpClient.logMessage("设置密码接口 = " + spi);
                    CertHttpClient.logMessage("签名验证密码 = " + vps);
                    CertHttpClient.logMessage("解密验证密码 = " + vpd);
                    CertHttpClient.logMessage("登录验证密码 = " + vpl);
                    CertHttpClient.logMessage("密钥失效接口 = " + kii);
                    CertHttpClient.logMessage("失效计时单位 = " + kiu);
                    CertHttpClient.logMessage("失效时间 = " + kit);
                    CertHttpClient.logMessage("服务器密钥剩余失效时间 = " + ksit);
                    CertHttpClient.logMessage("可以支持的用户实名认证的认证类型 = " + at);

                    // at is the only data field left out of this check, so an empty at still
                    // succeeds. The top-level flags and popupMsg are not checked either, because
                    // they have defaults.
                    if (CertHttpClient.isAnyEmpty(new String[]{auci, aeci, avci,
                            spi, vps, vpd, vpl, kii,
                            kiu, kit, ksit})) {

                        // Example: a reply whose data lacks kit gets the data-empty code, and
                        // onPreprocessSuccess is not called.
                        listener.onPreprocessFailure(StsCodeTable.rtnCode_service_data_empty,
                                "服务返回数据为空");
                    } else {
                        // The map uses the same sixteen keys as the reply, so consumers look
                        // values up by the service's field names. For example, vps holds whatever
                        // string the service sent under data.vps.
                        HashMap<String, String> result = new HashMap<>();

                        result.put("black", black);
                        result.put("white", white);
                        result.put("popup", popup);
                        result.put("popupMsg", popupMsg);
                        result.put("auci", auci);
                        result.put("aeci", aeci);
                        result.put("avci", avci);
                        result.put("spi", spi);
                        result.put("vps", vps);
                        result.put("vpd", vpd);
                        result.put("vpl", vpl);
                        result.put("kii", kii);
                        result.put("kiu", kiu);
                        result.put("kit", kit);
                        result.put("ksit", ksit);
                        result.put("at", at);

                        listener.onPreprocessSuccess(result);
                    }
                } else {
                    listener.onPreprocessFailure(StsCodeTable.rtnCode_service_data_empty,
                            "服务返回数据为空");
                }
            } else {
                // Non-success codes pass through unchanged. No cache is involved, so the three
                // reset codes get no special handling here.
                listener.onPreprocessFailure(rtnCode, rtnMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            CertHttpClient.logError(context, "JSONException e：" + e.getMessage());
            // Parse errors end here with the service-error code. These include a non-numeric
            // rtnCode and a data value that is not an object.
            listener.onPreprocessFailure(StsCodeTable.rtnCode_service, "服务异常");
        }
    }
}
