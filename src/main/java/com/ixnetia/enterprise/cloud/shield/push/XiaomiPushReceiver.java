/*
 * Receives Xiaomi push callbacks, stores the registration id, logs command results and turns
 * notification payloads into app actions. Notification arrival and notification click both pass
 * the message to handleNotification. It reads JSON from the "msg_content" extra, checks that a
 * user is loaded and, by pushType, clears notifications, shows a toast, logs out through EventBus,
 * unbinds the phone, or opens a certificate screen via pushSign. pushSign hands its intent to
 * PushAsyncTask while LaunchActivity is on top. After an unbind, CertApi answers through
 * onUpdateUserInfoCallBack, which may restart the app at MainActivity.
 */
package com.ixnetia.enterprise.cloud.shield.push;

import android.app.Activity;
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
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import app.callback.UserInfoUpdateCallback;
import cert.net.request.CertApi;
import auth.biometric.AccountUtils;
import auth.biometric.AppPreferences;
import auth.biometric.Logger;
import auth.biometric.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserInfoUpdateCallback lets unbind pass this receiver to CertApi.queryUserInfo so the answer
 * comes back to onUpdateUserInfoCallBack.
 */
public class XiaomiPushReceiver extends PushMessageReceiver implements UserInfoUpdateCallback {

	/**
	 * 用来接收服务器向客户端发送的透传消息。
	 */
	@Override
	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
		// Pass-through messages are only logged, and their content is not parsed.
		logI(" ");
		logI("小米推送 onReceivePassThroughMessage");
	}

	/**
	 * 用来接收客户端向服务器发送命令消息后返回的响应。
	 */
	@Override
	public void onCommandResult(Context context, MiPushCommandMessage message) {
		logI(" ");
		logI("小米推送 onCommandResult");
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		// cmdArg1 and cmdArg2 are the first two command arguments, or null when the list is
		// missing or too short.
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
		// A result code of 0 counts as success for every command. A successful register stores
		// cmdArg1 under "pushIdXiaomi", the same key that onReceiveRegisterResult writes.
		if ("register".equals(command)) {
			if (message.getResultCode() == 0L) {
				AppPreferences.getInstance().save(new CacheData("pushIdXiaomi", cmdArg1));
			}
		} else if ("set-alias".equals(command)) {
			logI("设置别名");
			if (message.getResultCode() == 0L) {
				logI("mAlias = "+cmdArg1);
			}else {
				logI("设置失败");
			}
		} else if ("unset-alias".equals(command)) {
			logI("取消别名");
			if (message.getResultCode() == 0L) {
				logI("mAlias = "+cmdArg1);
			}else {
				logI("取消失败");
			}
		} else if ("subscribe-topic".equals(command)) {
			logI("设置订阅主题");
			if (message.getResultCode() == 0L) {
				logI("mTopic = "+cmdArg1);
			}else {
				logI("设置失败");
			}
		} else if ("unsubscibe-topic".equals(command)) {
			logI("取消订阅主题");
			if (message.getResultCode() == 0L) {
				logI("mTopic = "+cmdArg1);
			}else {
				logI("取消失败");
			}
		} else if ("accept-time".equals(command)) {
			logI("设置免打扰时间");
			if (message.getResultCode() == 0L) {
				logI("mStartTime = "+cmdArg1);
				logI("mEndTime = "+cmdArg2);
			}else {
				logI("设置失败");
			}
		}
	}

	/**
	 * 用来接收服务器向客户端发送的通知消息，
	 * 这个回调方法会在用户手机收到消息时触发。
	 */
	@Override
	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
		// Runs when a notification arrives, so the payload takes effect even if it is never
		// tapped. A later tap runs the same handling again.
		logI(" ");
		logI("小米推送 onNotificationMessageArrived");

		handleNotification(context, message);

	}

	/**
	 * 用来接收服务器向客户端发送的通知消息，
	 * 这个回调方法是用户点击了通知之后触发的。
	 */
	@Override
	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
		logI(" ");
		logI("小米推送 onNotificationMessageClicked");

		handleNotification(context, message);
		
	}

	/**
	 * 用来接收客户端向服务器发送注册命令消息后返回的响应
	 */
	@Override
	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
		logI(" ");
		logI("小米推送 onReceiveRegisterResult");
		String command = message.getCommand();
		List<String> arguments = message.getCommandArguments();
		String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
		// Any other command or a non-zero code is logged as a failed registration, and nothing is
		// stored.
		if ("register".equals(command) && message.getResultCode() == 0L) {
			AppPreferences.getInstance().save(new CacheData("pushIdXiaomi", cmdArg1));
			logI("mRegId = "+cmdArg1);
		}else {
			logI(" 注册失败 ");
		}
	}

	private void handleNotification(Context context,MiPushMessage message){
		logI("content = "+message.getContent());
		// In this payload, pushType and extrasparam sit at the top level of the JSON, not under a
		// "data" object as in the Tencent receiver.
		String customContent = message.getExtra().get("msg_content");
		logI("extra = "+customContent);
		logI("alias = "+message.getAlias());
		logI("category = "+message.getCategory());
		logI("description = "+message.getDescription());
		logI("messageid = "+message.getMessageId());
		logI("title = "+message.getTitle());
		logI("topic = "+message.getTopic());
		logI("useraccount = "+message.getUserAccount());
		logI("messagetype = "+message.getMessageType());
		logI("notifyid = "+message.getNotifyId());
		logI("notifytype = "+message.getNotifyType());
		logI("passthrough = "+message.getPassThrough());

		// A missing or malformed payload or a missing key throws JSONException, which is printed and
		// logged, so the push is dropped.
		try {
			JSONObject jsonObject = new JSONObject(customContent == null ? "" : customContent);
			int pushType = jsonObject.getInt("pushType");
			UserInfo userInfo = App.getInstance().getUserInfo();

			// Without a loaded user, every push only clears notifications. Values of pushType
			// other than 2 to 5 do nothing.
			if (userInfo != null){
				//签章推送
				if (pushType == 2){
					// Notifications are cleared before the screen opens. extrasparam is read as a
					// URL string, and an absent key passes "", which pushSign ignores.
					MiPushClient.clearNotification(context);
					pushSign(context,jsonObject.has("extrasparam") ? jsonObject.getString("extrasparam") : "");
				}else if (pushType == 3){
					JSONObject extrasparam = null;
					if (jsonObject.has("extrasparam")){
						extrasparam = jsonObject.getJSONObject("extrasparam");
					}
					if (extrasparam != null){
						// rtnCode, rtnMsg and phone must all be present, or a JSONException drops
						// the push.
						int rtnCode = extrasparam.getInt("rtnCode");
						String rtnMsg = extrasparam.getString("rtnMsg");

						String phoneNum = extrasparam.getString("phone");
						String cachePhone = userInfo.phoneNum;
						// The push applies when its phone is empty or equals a non-empty cached
						// phone: phone "A" with cached "A" passes, while cached "" or "B" skips
						// it. 403 logs out, 412 unbinds, and other codes only toast.
						if (TextUtils.isEmpty(phoneNum) || (!TextUtils.isEmpty(cachePhone) && phoneNum.equals(cachePhone))){
							ToastUtil.showToast(context,rtnMsg);
							if (rtnCode == 403){
								logout();
							}else if (rtnCode == 412){
								unbind(userInfo,context);
							}
						}
					}
				}else if (pushType == 4) {
					JSONObject extrasparam = null;
					if (jsonObject.has("extrasparam")){
						extrasparam = jsonObject.getJSONObject("extrasparam");
					}
					if (extrasparam != null){
						String phoneNum = extrasparam.getString("phone");
						String cachePhone = userInfo.phoneNum;
						//有缓存手机号并且不相同
						if (!TextUtils.isEmpty(cachePhone) && (!phoneNum.equals(cachePhone))){
							MiPushClient.clearNotification(context);
						}
					}
				}else if (pushType == 5){
					JSONObject extrasparam = null;
					if (jsonObject.has("extrasparam")){
						extrasparam = jsonObject.getJSONObject("extrasparam");
					}
					if (extrasparam != null){
						// Clearing happens before the phone check, so a push for another phone
						// still removes the notifications.
						MiPushClient.clearNotification(context);
						String url = extrasparam.getString("url");
						String phoneNum = extrasparam.getString("phone");
						String cachePhone = userInfo.phoneNum;
						if (TextUtils.isEmpty(phoneNum) || (!TextUtils.isEmpty(cachePhone) && phoneNum.equals(cachePhone))){
							pushSign(context,url);
						}
					}
				}
			}else {
				MiPushClient.clearNotification(context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logI("e.printStackTrace() = "+e.getMessage());
		}
	}

	private void pushSign(Context context,String pushUrl){
		if (TextUtils.isEmpty(pushUrl)){
			return;
		}
		// Text before "?" becomes "url". Pairs after it are split at their first "=", so
		// "/sign?type=3&pn=a=b" gives type "3" and pn "a=b". A repeated name keeps its last value.
		// A name without "=" gets "", and a URL without "?" has no pairs, so it opens nothing.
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
		// Both "type" and "pn" must be present. "1" or "4" opens CertSealActivity, "2" opens
		// CertLoginActivity, "3" or "5" opens CertSignActivity, and any other type opens nothing.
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
			// The whole parameter map goes in "serializableMap", and the path before "?" goes in
			// "url".
			SerializableMap serializableMap = new SerializableMap();
			serializableMap.map = map;

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("serializableMap", serializableMap);
			intent.putExtra("url", url);

			Activity topActivity = App.getInstance().getTopActivity();
			// An exact-class match on LaunchActivity defers the intent to PushAsyncTask, which
			// starts it once the launch screen is no longer on top. Otherwise it starts now.
			if (topActivity != null && topActivity.getClass() == LaunchActivity.class){
				logI("App正在启动，推送进入AsyncTask");
				PushAsyncTask pushAsyncTask = new PushAsyncTask(intent);
				pushAsyncTask.execute("");
			}else {
				logI("跳转SignActivity");
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Subscribers to LoginEvent on the default EventBus carry out the logout and refresh.
	 */
	private void logout(){
		LoginEvent loginEvent = new LoginEvent();
		loginEvent.autoLogout = true;
		loginEvent.refreshInfo = true;
		EventBus.getDefault().post(loginEvent); //自动退出登录，刷新个人数据
	}

	//处理用户信息更新
	private void unbind(UserInfo userInfo, Context context){
		// The phone is unbound first, and the query then reports back to onUpdateUserInfoCallBack
		// through this receiver.
		AccountUtils.unbindPhone(context, userInfo.phoneNum);
		CertApi.queryUserInfo(context,userInfo.phoneNum,this);
	}

	private void logI(String msg){
		Logger.log(msg);
	}

	@Override
	public void onUpdateUserInfoCallBack(Context context, int code, String msg){
		// Only code 200 with a user of grade 1 restarts the app at MainActivity.
		// FLAG_ACTIVITY_NEW_TASK is needed because the context here may not be an Activity.
		if (code == 200){
			UserInfo userInfo = App.getInstance().getUserInfo();
			if (userInfo.grade == 1 ){
				App.getInstance().finishAllActivities();
				Intent i = new Intent(context, MainActivity.class);
				i.putExtra("updateFlag",1);
				i.putExtra("autoLogout",false);
				UpdateInfo updateInfo = new UpdateInfo();
				i.putExtra("updateInfo",updateInfo);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		}
	}
}
