/*
 * Receives BiometricPrompt's results on API 28 and up and reports each ending once through
 * FlagMessageCallback. An error gives false with the system's message, and a success gives true
 * with a fixed text. Unlike FingerprintCallback, it holds no dialog, because the prompt belongs to
 * the system.
 */
package auth.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

import app.callback.FlagMessageCallback;

/**
 * BiometricPrompt's result (API 28 and up). An error (a cancel included) or a success ends the
 * request; help is only shown, and a rejected finger lets the scan go on.
 */
public class PromptCallback extends BiometricPrompt.AuthenticationCallback {
    public final BiometricHelper helper;
    public final Context context;
    public final FlagMessageCallback callback;

    public PromptCallback(BiometricHelper helper, Context context, FlagMessageCallback callback) {
        this.helper = helper;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onAuthenticationError(int errorCode, CharSequence errString) {
        String errorMsg = errString == null ? "" : errString.toString();
        // The error code is only logged. Callers get just the text, so they cannot tell a cancel
        // from a lockout by code.
        helper.showMessage("onAuthenticationError errorCode = " + errorCode + " errorMsg = " + errorMsg);
        helper.showToast(context, errorMsg);
        callback.onResult(false, errorMsg);
    }

    @Override
    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        helper.showMessage("onAuthenticationSucceeded");
        callback.onResult(true, "验证成功");
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        // Help text is only toasted and callback is not called, so the request stays open.
        helper.showToast(context, helpString == null ? "" : helpString.toString());
    }

    @Override
    public void onAuthenticationFailed() {
        //传感器可读取完整且有效的指纹，但不识别该指纹。
        helper.showMessage("onAuthenticationFailed");
    }
}
