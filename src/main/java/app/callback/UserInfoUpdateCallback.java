/*
 * Listener contract notified after a user information update, given the Android context, a result
 * code and a reply message.
 */
package app.callback;

import android.content.Context;

public interface UserInfoUpdateCallback {

    /**
     * 用户信息更新
     *
     * @param context 上下文
     * @param code    结果码
     * @param message 回复
     */
    void onUpdateUserInfoCallBack(Context context, int code, String message);
}
