/*
 * Shows a short toast, skipping null or empty text so no blank toast appears.
 */
package auth.biometric;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, CharSequence s) {
        if (!TextUtils.isEmpty(s))
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
    }

}
