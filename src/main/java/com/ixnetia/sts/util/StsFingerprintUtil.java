/*
 * Runs one fingerprint check at a time behind a modal dialog and reports the outcome once to a
 * StsBiometricListener. The static listener works as a busy marker: it is set when a check starts
 * and cleared on every path that reports a result, so the next init can proceed. After the
 * hardware and enrollment checks, it shows a non-cancelable dialog, starts
 * FingerprintManagerCompat.authenticate, and lets the dialog's cancel button cancel the signal.
 */
package com.ixnetia.sts.util;

import android.app.AlertDialog;
import android.content.Context;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixnetia.sts.R;
import com.ixnetia.sts.listener.StsBiometricListener;

public class StsFingerprintUtil {

    /**
     * Static, so it is shared by all instances; non-null means a check is in progress.
     */
    public static StsBiometricListener listener;

    public void init(final Context context, StsBiometricListener listener){
        if(StsFingerprintUtil.listener != null){
            // A second call during an active check is refused through its own listener argument,
            // and the running check is not disturbed.
            listener.onBiometricResult(false,"指纹系统被占用");
            return;
        }

        StsFingerprintUtil.listener = listener;

        FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(context);

        // 判断此设备是否支持指纹识别
        if (!fingerprintManagerCompat.isHardwareDetected()) {
            StsToastUtil.showToastLongTime(context, "此设备不支持指纹解锁");
            StsFingerprintUtil.listener.onBiometricResult(false,"此设备不支持指纹解锁");
            StsFingerprintUtil.listener = null;
            return;
        }

        // 判断是否已注册指纹
        if (!fingerprintManagerCompat.hasEnrolledFingerprints()) {
            StsToastUtil.showToastLongTime(context, "请在手机系统设置中注册指纹");
            StsFingerprintUtil.listener.onBiometricResult(false,"请在手机系统设置中注册指纹");
            StsFingerprintUtil.listener = null;
            return;
        }

        final CancellationSignal cancellationSignal = new CancellationSignal();

        // Not cancelable, so the back key cannot close it; only the cancel button or an
        // authentication callback dismisses it.
        final AlertDialog alertDialog = new AlertDialog.Builder(context).setCancelable(false).create();

        // Shown before getting the window because AlertDialog installs its own layout when first
        // shown; setting the window content afterwards replaces it.
        alertDialog.show();

        final Window window = alertDialog.getWindow();

        if (window == null) {
            StsToastUtil.showToastLongTime(context, "弹框初始化失败");
            StsFingerprintUtil.listener.onBiometricResult(false,"弹框初始化失败");
            StsFingerprintUtil.listener = null;
            return;
        }
        
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metric);

            int width = metric.widthPixels;  // 屏幕宽度（像素）

            // Sets the width to 80% of the real screen width, e.g. 1080 px gives 864 px. If no
            // WindowManager is available, the default width is kept.
            window.setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        }

        window.setContentView(R.layout.sts_dialog_fingerprint);

        View cancel = window.findViewById(R.id.fingerprint_dialog_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancellationSignal.cancel();
                alertDialog.dismiss();
            }
        });

        // No crypto object and flag 0 are passed, so this only confirms an enrolled finger and
        // binds no key.
        fingerprintManagerCompat.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                logW("onAuthenticationError errString = " + errString);
                alertDialog.dismiss();

                StsToastUtil.showToastLongTime(context, errString.toString());

                // Errors and success both end the session: dismiss the dialog, report the result,
                // then clear the busy marker.
                StsFingerprintUtil.listener.onBiometricResult(false, errString.toString());
                StsFingerprintUtil.listener = null;
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                logW("onAuthenticationHelp helpString = " + helpString);
                // Help messages are only shown as toasts; the session continues.
                if (!TextUtils.isEmpty(helpString.toString())) {
                    StsToastUtil.showToastLongTime(context, helpString.toString());
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                logW("onAuthenticationSucceeded 验证成功");
                alertDialog.dismiss();
                StsFingerprintUtil.listener.onBiometricResult(true, "指纹验证成功");
                StsFingerprintUtil.listener = null;
            }

            @Override
            public void onAuthenticationFailed() {
                logW("onAuthenticationFailed");
                // A non-matching finger only shows a toast; the dialog stays open for another try.
                StsToastUtil.showToastLongTime(context, "验证失败");
            }
        }, null);
    }

    public static void logW(String msg) {
        StsLogUtil.logW(msg);
    }
}
