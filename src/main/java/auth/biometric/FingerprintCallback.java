/*
 * Receives the support-library fingerprint scan's results and turns each ending into one
 * FlagMessageCallback.onResult call. An error gives false with the system's message, and a success
 * gives true. The dialog it holds is the one BiometricHelper shows during the scan, so both
 * endings dismiss it before reporting.
 */
package auth.biometric;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import app.callback.FlagMessageCallback;

/**
 * The fingerprint scan's result below API 28, shown in BiometricHelper's own dialog. An error or a
 * success closes the dialog and ends the request; help is only shown, and a rejected finger lets
 * the scan go on.
 */
public class FingerprintCallback extends FingerprintManagerCompat.AuthenticationCallback {
    public final BiometricHelper helper;
    public final AlertDialog dialog;
    public final Context context;
    public final FlagMessageCallback callback;

    public FingerprintCallback(BiometricHelper helper, AlertDialog dialog, Context context, FlagMessageCallback callback) {
        this.helper = helper;
        this.dialog = dialog;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        dialog.dismiss();
        // A null error text becomes "", so the toast and onResult never receive null.
        String errorMsg = errString == null ? "" : errString.toString();
        helper.showMessage("onAuthenticationError errorMsg = " + errorMsg);
        helper.showToast(context, errorMsg);
        callback.onResult(false, errorMsg);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        dialog.dismiss();
        helper.showMessage("onAuthenticationSucceeded");
        // The success text is fixed, and the AuthenticationResult is not read, so no crypto object
        // reaches the caller.
        callback.onResult(true, "验证成功");
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help text goes only to a toast. The dialog stays open and callback is not called, so the
        // request remains open.
        helper.showToast(context, helpString == null ? "" : helpString.toString());
    }

    @Override
    public void onAuthenticationFailed() {
        //传感器可读取完整且有效的指纹，但不识别该指纹。
        helper.showMessage("onAuthenticationFailed");
    }
}
