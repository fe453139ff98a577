/*
 * Receives Tencent push callbacks, logs each one, stores the registration token and turns
 * notification payloads into app actions. The shown and clicked notification callbacks both pass
 * the custom content to handleNotification. It parses the JSON, checks that a user is loaded and,
 * by pushType, clears notifications, shows a toast, logs out through EventBus, unbinds the phone,
 * or opens a certificate screen via pushSign. pushSign hands its intent to PushAsyncTask while
 * LaunchActivity is on top, so the screen opens after the launch screen. After an unbind, CertApi
 * answers through onUpdateUserInfoCallBack, which may restart the app at MainActivity.
 */
package com.ixnetia.enterprise.cloud.shield.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.beans.LoginEvent;
import com.ixnetia.enterprise.cloud.shield.beans.SerializableMap;
import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertLoginActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSealActivity;
import com.ixnetia.enterprise.cloud.shield.ui.scan.CertSignActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import app.callback.UserInfoUpdateCallback;
import cert.net.request.CertApi;
import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;
import auth.biometric.Logger;
import auth.biometric.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserInfoUpdateCallback lets unbind pass this receiver to CertApi.queryUserInfo and get the
 * answer in onUpdateUserInfoCallBack.
 */
public class TencentPushReceiver extends XGPushBaseReceiver implements UserInfoUpdateCallback {
    /**
     * Tag deletion results are only logged, and errorCode is not checked.
     */
    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        logI(" ");
        logI("腾讯推送 onDeleteTagResult");
        logI("i = "+errorCode);
        logI("s = "+tagName);
    }

    /**
     * Runs when the user taps a notification. The payload gets the same handling as for a shown
     * notification, so a push that is shown and then tapped is handled on each of the two events.
     */
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        logI(" ");
        logI("腾讯推送 onNotifactionClickedResult");
        logI("Title = "+message.getTitle());
        logI("Content = "+message.getContent());
        // The custom content carries the JSON payload that handleNotification reads, while title
        // and content are only logged.
        String customContent = message.getCustomContent();
        logI("CustomContent = "+customContent);
        logI("PushChannel = "+message.getPushChannel());
        logI("ActivityName = "+message.getActivityName());
        logI("MsgId = "+message.getMsgId());
        logI("ActionType = "+message.getActionType());
        logI("NotificationActionType = "+message.getNotificationActionType());


        handleNotification(context,customContent);
    }

    /**
     * Runs when a notification is displayed, so the payload takes effect even if the user never
     * taps it.
     */
    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        logI(" ");
        logI("腾讯推送 onNotifactionShowedResult");
        logI("Title = "+message.getTitle());
        logI("Content = "+message.getContent());
        String customContent = message.getCustomContent();
        logI("CustomContent = "+customContent);
        logI("PushChannel = "+message.getPushChannel());
        logI("Activity = "+message.getActivity());
        logI("MsgId = "+message.getMsgId());
        logI("NotifactionId = "+message.getNotifactionId());
        logI("NotificationActionType = "+message.getNotificationActionType());

        handleNotification(context,customContent);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult) {
        logI(" ");
        logI("腾讯推送 onRegisterResult");
        logI("i = "+errorCode);
        logI("Account = "+registerResult.getAccount());
        logI("DeviceId = "+registerResult.getDeviceId());
        String token = registerResult.getToken();
        logI("Token = "+token);
        logI("OtherPushToken = "+registerResult.getOtherPushToken());
        logI("AccessId = "+registerResult.getAccessId());
        logI("PushChannel = "+registerResult.getPushChannel());
        logI("Ticket = "+registerResult.getTicket());
        logI("TicketType = "+registerResult.getTicketType());

        // An empty or null token is not written, so a failed registration leaves the
        // "pushIdTencent" entry untouched.
        if (!TextUtils.isEmpty(token)){
            AppPreferences.getInstance().save(new CacheData("pushIdTencent", token));
        }
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        logI(" ");
        logI("腾讯推送 onSetTagResult");
        logI("i = "+errorCode);
        logI("s = "+tagName);
    }

    /**
     * Text messages are only logged, and their custom content is not handled.
     */
    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        logI(" ");
        logI("腾讯推送 onTextMessage");
        logI("Title = "+message.getTitle());
        logI("Content = "+message.getContent());
        logI("CustomContent = "+message.getCustomContent());
        logI("PushChannel = "+message.getPushChannel());
    }

    /**
     * Unregister results are only logged, whatever errorCode is.
     */
    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        logI(" ");
        logI("腾讯推送 onUnregisterResult");
        logI("i = "+errorCode);
    }

    /**
     * Answer to the CertApi.queryUserInfo call made by unbind. Only code 200 acts: for a user
     * whose grade is 1, all activities are finished and MainActivity starts fresh with updateFlag
     * 1, autoLogout false and a new, empty UpdateInfo.
     */
    @Override
    public void onUpdateUserInfoCallBack(Context context, int code, String msg){
        if (code == 200){
            UserInfo userInfo = App.getInstance().getUserInfo();
            if (userInfo.grade == 1 ){
                App.getInstance().finishAllActivities();
                Intent i = new Intent(context, MainActivity.class);
                i.putExtra("updateFlag",1);
                i.putExtra("autoLogout",false);
                UpdateInfo updateInfo = new UpdateInfo();
                i.putExtra("updateInfo",updateInfo);
                // The context here may not be an Activity, and Android needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
        }
    }

    //删除状态栏推送信息
    private void dismissNotification(Context context){
        // cancelAll removes every notification this app has posted, not only the one for this
        // push.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null){
            notificationManager.cancelAll(); //清除如果有状态栏推送通知
        }
    }

    private void handleNotification(Context context,String customContent){
        //解析推送内容
        try {
            // The custom content must be JSON with a "data" object holding an int "pushType". A
            // missing or malformed payload or a missing key throws JSONException, which is only
            // printed, so the push is dropped.
            JSONObject jsonObject = new JSONObject(customContent == null ? "" : customContent);
            JSONObject data = jsonObject.getJSONObject("data");
            int pushType = data.getInt("pushType");
            UserInfo userInfo = App.getInstance().getUserInfo();

            // Without a loaded user, every push only clears notifications. Otherwise pushType
            // picks the action, and values other than 2 to 5 do nothing.
            if (userInfo != null){
                // Type 2 reads extrasparam as a plain URL string and hands it to pushSign. An
                // absent key passes "", which pushSign ignores.
                if (pushType == 2){
                    dismissNotification(context);
                    pushSign(context,data.has("extrasparam") ? data.getString("extrasparam") : "");
                }else if (pushType == 3){
                    JSONObject extrasparam = null;
                    if (data.has("extrasparam")){
                        extrasparam = data.getJSONObject("extrasparam");
                    }
                    if (extrasparam != null){
                        int rtnCode = extrasparam.getInt("rtnCode");
                        String rtnMsg = extrasparam.getString("rtnMsg");

                        String phoneNum = extrasparam.getString("phone");
                        String cachePhone = userInfo.phoneNum;
                        // The push applies when its phone is empty or equals a non-empty cached
                        // phone. Phone "A" with cached "A" passes, while phone "A" with cached ""
                        // or "B" is ignored.
                        if (TextUtils.isEmpty(phoneNum) || (!TextUtils.isEmpty(cachePhone) && phoneNum.equals(cachePhone))){
                            ToastUtil.showToast(context,rtnMsg);
                            // 403 logs out and 412 unbinds and re-queries user info. Any other
                            // code only shows the toast.
                            if (rtnCode == 403){
                                logout();
                            }else if (rtnCode == 412){
                                unbind(userInfo,context);
                            }
                        }
                    }
                }else if (pushType == 4) {
                    JSONObject extrasparam = null;
                    if (data.has("extrasparam")){
                        extrasparam = data.getJSONObject("extrasparam");
                    }
                    if (extrasparam != null){
                        String phoneNum = extrasparam.getString("phone");
                        String cachePhone = userInfo.phoneNum;
                        //有缓存手机号并且不相同
                        if (!TextUtils.isEmpty(cachePhone) && (!phoneNum.equals(cachePhone))){
                            dismissNotification(context);
                        }
                    }
                }else if (pushType == 5){
                    JSONObject extrasparam = null;
                    if (data.has("extrasparam")){
                        extrasparam = data.getJSONObject("extrasparam");
                    }
                    if (extrasparam != null){
                        dismissNotification(context);
                        String url = extrasparam.getString("url");
                        String phoneNum = extrasparam.getString("phone");
                        String cachePhone = userInfo.phoneNum;
                        if (TextUtils.isEmpty(phoneNum) || (!TextUtils.isEmpty(cachePhone) && phoneNum.equals(cachePhone))){
                            pushSign(context,url);
                        }
                    }
                }
            }else {
                dismissNotification(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void pushSign(Context context,String pushUrl){
        if (TextUtils.isEmpty(pushUrl)){
            return;
        }
        // The part before "?" becomes "url". Each "name=value" pair after it is split at its first
        // "=", so values may contain "=". For example, "/sign?type=3&pn=a=b" gives url "/sign",
        // type "3" and pn "a=b". A repeated name keeps its last value, and text after a second "?"
        // is dropped. A name without "=" gets "", and a URL without "?" has no pairs, so it opens
        // nothing.
        String[] parts = pushUrl.split("\\?");
        String url = parts[0];
        String query = parts.length > 1 ? parts[1] : "";
        String[] pairs = query.split("&");
        HashMap<String, String> map = new HashMap<>();
        //参数名=值
        for (String pair : pairs) {
            int index = pair.indexOf("=");
            map.put(index < 0 ? pair : pair.substring(0,index), index < 0 ? "" : pair.substring(index+1));
        }
        // A screen opens only when the query holds both "type" and "pn". Type "1" or "4" opens
        // CertSealActivity, "2" opens CertLoginActivity, "3" or "5" opens CertSignActivity, and
        // any other type returns without opening anything.
        if (map.containsKey("type") && map.containsKey("pn")){
            String type = map.get("type");
            Intent intent = new Intent();
            if ("1".equals(type)||"4".equals(type)){
                intent.setClass(context, CertSealActivity.class);
            }else if ("2".equals(type)){
                intent.setClass(context, CertLoginActivity.class);
            }else if ("3".equals(type)||"5".equals(type)){
                intent.setClass(context, CertSignActivity.class);
            }else {
                return;
            }
            // The full parameter map, type and pn included, travels in the "serializableMap"
            // extra, and the path before "?" travels in "url".
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.map = map;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("serializableMap", serializableMap);
            intent.putExtra("url", url);
            // This is an exact-class test, so a subclass of LaunchActivity does not match. When it
            // matches, PushAsyncTask polls until the launch screen is no longer on top and then
            // starts the intent; otherwise the intent starts at once.
            Activity topActivity = App.getInstance().getTopActivity();
            if (topActivity != null && topActivity.getClass() == LaunchActivity.class){
                logI("App正在启动，推送进入AsyncTask");
                PushAsyncTask pushAsyncTask = new PushAsyncTask(intent);
                pushAsyncTask.execute("");
            }else {
                logI("跳转Activity");
                context.startActivity(intent);
            }
        }
    }

    /**
     * The receiver does not log out by itself; subscribers to LoginEvent on the default EventBus
     * do the work.
     */
    private void logout(){
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.autoLogout = true;
        loginEvent.refreshInfo = true;
        EventBus.getDefault().post(loginEvent); //自动退出登录，刷新个人数据
    }

    //处理用户信息更新
    private void unbind(UserInfo userInfo, Context context){
        // unbindPhone runs before the query. Because this receiver is passed as the callback, the
        // query result returns to onUpdateUserInfoCallBack.
        AccountUtils.unbindPhone(context, userInfo.phoneNum);
        CertApi.queryUserInfo(context,userInfo.phoneNum,this);
    }

    /**
     * Every log line goes through Logger.log, and the " " lines separate callbacks in the log.
     */
    private void logI(String msg){
        Logger.log(msg);
    }
}
