// Stand-in for the Tencent XG push SDK's registration result: the token XGPushManager generated.
package com.tencent.android.tpush;

public class XGPushRegisterResult {

    public final String token;

    public XGPushRegisterResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getAccount() {
        return "";
    }

    public String getDeviceId() {
        return "";
    }

    public String getOtherPushToken() {
        return "";
    }

    public long getAccessId() {
        return 0;
    }

    public int getPushChannel() {
        return 0;
    }

    public String getTicket() {
        return "";
    }

    public int getTicketType() {
        return 0;
    }
}
