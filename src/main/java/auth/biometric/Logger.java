/*
 * Static logging at info level under the single tag "shield", plus a toast pass-through to
 * ToastUtil. String.valueOf turns a null message into "null". The context form needs a non-null
 * context for its class-name prefix.
 */
package auth.biometric;

import android.content.Context;
import android.util.Log;

/**
 * The app's one logger (also called LogUtil, AppLog and LogHelper by older code).
 */
public class Logger {

    public static final String TAG = "shield";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(Context context, String msg) {
        Log.i(TAG, context.getClass().getSimpleName() + ": " + msg);
    }

    public static void showToast(Context context, String msg) {
        ToastUtil.showToast(context, msg);
    }
}
