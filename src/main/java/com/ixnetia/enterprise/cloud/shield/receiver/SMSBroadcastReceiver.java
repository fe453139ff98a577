package com.ixnetia.enterprise.cloud.shield.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SMSBroadcastReceiver extends BroadcastReceiver {

	public interface SmsCodeListener {
		void onCodeExtracted(String code);
	}

	public SmsCodeListener callback;

	public void setCallback(SmsCodeListener callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				if (null != bundle) {
					Object[] pdus = (Object[]) bundle.get("pdus");
					if (null != pdus) {
						for (Object pdu : pdus) {
							SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdu);
							String text = smsMessage.getDisplayMessageBody();
							if (text.contains("安信盾")) {
								// The six characters following "是" form the verification code
								int i = text.indexOf("是");
								if (i >= 0 && text.length() >= i + 7) {
									callback.onCodeExtracted(text.substring(i + 1, i + 7));
								}
								abortBroadcast();
							}
						}
					}
				}
			}
		}
	}
}
