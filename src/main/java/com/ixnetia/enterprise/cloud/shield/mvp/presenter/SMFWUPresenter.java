/*
 * Sends three requests about one job, each built by its public method and sent by post().
 * getPushMessage sends guid and city. submitResult sends the result, status, certificate serial
 * and token. queryResult sends guid and token. The caller's code is carried through and handed
 * back, so one SMFWUView can tell the replies apart. post() maps every reply to one outcome:
 * onPushMessage on 200, a LoginEvent on 403 or 411, or onCancel otherwise.
 */
package com.ixnetia.enterprise.cloud.shield.mvp.presenter;

import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.mvp.view.SMFWUView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import auth.biometric.AccountUtils;
import cert.net.request.HttpClient;
import cert.net.request.ResponseListener;

/**
 * A sign or decrypt job the server pushes (url from the push): fetch the job, submit the result, poll until done.
 */
public class SMFWUPresenter {

    public void getPushMessage(SMFWUView view, int code, String guid, String url, String city) {
        HashMap<String, String> post = new HashMap<>();
        post.put("guid", guid);
        post.put("city", city);
        // url is the base address, and the endpoint name is appended to it, for example base +
        // "/getPushMessage".
        post(view, code, url + "/getPushMessage", post);
    }

    public void submitResult(SMFWUView view, int code, String guid, String url, String result, String status, String caSerial, String token) {
        HashMap<String, String> post = new HashMap<>();
        post.put("guid", guid);
        post.put("result", result);
        post.put("status", status);
        post.put("caSerial", caSerial);
        post.put("token", token);
        post(view, code, url + "/submitResult", post);
    }

    public void queryResult(SMFWUView view, int code, String guid, String url, String token) {
        HashMap<String, String> post = new HashMap<>();
        post.put("guid", guid);
        post.put("token", token);
        post(view, code, url + "/queryResult", post);
    }

    /**
     * Adds the common fields to the map it is given, alongside the request-specific ones, then
     * sends it.
     */
    private void post(final SMFWUView view, final int code, String url, HashMap<String, String> post) {
        view.showLoading("");
        post.put("appKey", "APP_KEY_PLACEHOLDER");
        post.put("version", String.valueOf(45));
        post.put("equipmentId", AccountUtils.getEquipmentId());
        post.put("equipmentType", "android");
        post.put("nonce", AccountUtils.getNonce());
        post.put("time", String.valueOf(System.currentTimeMillis()));
        // The signature is computed from the map as it stands here, so it must follow every other
        // field.
        post.put("signature", AccountUtils.getSignature(post));
        HttpClient.getInstance().post(post, url, new ResponseListener() {
            @Override
            public void onResponse(String response) {
                view.dismissLoading();
                try {
                    JSONObject object = new JSONObject(response);
                    int rtnCode = object.getInt("rtnCode");
                    if (rtnCode == 200) {
                        HashMap<String, String> map = new HashMap<>();
                        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            // getString turns numbers and nested values into text, so rtnCode 200
                            // arrives in the map as "200". rtnCode and rtnMsg are included with
                            // the other top-level fields.
                            map.put(key, object.getString(key));
                        }
                        view.onPushMessage(code, map);
                    } else if (rtnCode == 403 || rtnCode == 411) {
                        //登录失效,通知自动退出登录
                        view.showToast(object.getString("rtnMsg"));
                        LoginEvent event = new LoginEvent();
                        event.autoLogout = true;
                        event.refreshInfo = true;
                        // This path calls no onCancel. Only the LoginEvent is posted.
                        EventBus.getDefault().post(event);
                    } else {
                        view.showToast(object.getString("rtnMsg"));
                        view.onCancel(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.showToast("服务异常");
                    // Every failure path other than the 403/411 path calls onCancel with the same
                    // code, so the screen can end the request it started.
                    view.onCancel(code);
                }
            }

            @Override
            public void onNoNetwork() {
                view.dismissLoading();
                view.showToast("请开启网络");
                view.onCancel(code);
            }

            @Override
            public void onNetworkError() {
                view.dismissLoading();
                view.showToast("网络异常");
                view.onCancel(code);
            }
        });
    }
}
