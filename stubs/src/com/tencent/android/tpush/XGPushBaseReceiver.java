// Stand-in for the Tencent XG push SDK's receiver base: turns the SDK's FEEDBACK broadcasts (see XGPushManager)
// into the callbacks the app's receiver implements.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only register results (always with error 0) and shown results reach callbacks here; the
        // XG SDK also calls the unregister, tag, text-message and click callbacks.
        String feedback = intent.getStringExtra("feedback");
        if ("register".equals(feedback)) {
            onRegisterResult(context, 0, new XGPushRegisterResult(intent.getStringExtra("token")));
        } else if ("showed".equals(feedback)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent));
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult registerResult);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
