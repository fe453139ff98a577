/*
 * Runs one biometric check and reports it through onBiometricResult(success, message). init picks
 * a path by SDK level: below M it fails at once, from P it uses the system BiometricPrompt, and
 * from M through O it uses FingerprintManagerCompat inside a custom dialog kept in alertDialog.
 * isBacked links the prompt's cancel button to its error callback so a user cancel is reported
 * once.
 */
package com.ixnetia.sts.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ixnetia.sts.R;
import com.ixnetia.sts.listener.StsBiometricListener;

public class StsBiometricUtil {
    /**
     * Fingerprint dialog from the latest init on the pre-P path; replaced on each such call.
     */
    public AlertDialog alertDialog;
    public boolean isBacked;

    public static void logE(Context context, String error) {
        StsLogUtil.logE(context, error);
    }

    public static void logI(String info) {
        StsLogUtil.logI(info);
    }

    public void init(final Context context, final StsBiometricListener biometricListener) {
        logI("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
        // Reset on every call so a cancel from an earlier prompt does not silence errors from this
        // one.
        isBacked = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            logE(context, "不支持生物识别功能");
            biometricListener.onBiometricResult(false, "不支持生物识别功能");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final CancellationSignal cancellationSignal = new CancellationSignal();
            BiometricPrompt biometricPrompt = new BiometricPrompt.Builder(context)
                    .setTitle("生物识别")
                    .setSubtitle("指纹/面部/虹膜")
                    .setDescription("使用您手机内已注册的生物数据进行验证")
                    .setNegativeButton("取消", context.getMainExecutor(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling ends the session; the error callback this triggers is
                            // dropped because isBacked is then true.
                            cancellationSignal.cancel();
                            isBacked = true;
                            biometricListener.onBiometricResult(false, "失败，用户点击取消");
                        }
                    })
                    .build();
            BiometricPrompt.AuthenticationCallback callback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // Without this check a cancelled prompt would report failure twice, once from
                    // the button and once from the error.
                    if (isBacked) {
                        return;
                    }
                    String error = errString == null ? "" : errString.toString();
                    logE(context, "生物识别 Error ：错误码 = " + errorCode + " ；提示信息 = " + error);
                    biometricListener.onBiometricResult(false, error);
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    logI("生物识别 Succeeded");
                    biometricListener.onBiometricResult(true, "验证成功");
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    String help = helpString == null ? "" : helpString.toString();
                    logI("生物识别 Help ：错误码 = " + helpCode + " ；提示信息 = " + help);
                    // Help is only shown as a toast; the session stays open and no result is
                    // reported.
                    StsToastUtil.showToastLongTime(context, help);
                }

                @Override
                public void onAuthenticationFailed() {
                    // A non-matching attempt only logs; the prompt keeps listening until success,
                    // error or cancel.
                    logI("生物识别 Failed");
                }
            };
            // Callbacks run on the main executor, so listener calls happen on the main thread.
            biometricPrompt.authenticate(cancellationSignal, context.getMainExecutor(), callback);
        } else {
            // 低版本使用指纹识别
            final FingerprintManagerCompat fingerPrintManagerCompat = FingerprintManagerCompat.from(context);
            if (!fingerPrintManagerCompat.isHardwareDetected()) {
                logE(context, "此设备不支持指纹解锁");
                biometricListener.onBiometricResult(false, "此设备不支持指纹解锁");
                return;
            }
            if (!fingerPrintManagerCompat.hasEnrolledFingerprints()) {
                logE(context, "请在手机系统设置中注册指纹");
                biometricListener.onBiometricResult(false, "请在手机系统设置中注册指纹");
                return;
            }
            final androidx.core.os.CancellationSignal cancellationSignal = new androidx.core.os.CancellationSignal();
            // Any dialog left from an earlier call is dismissed and dropped first, so this
            // instance shows at most one fingerprint dialog.
            if (alertDialog != null) {
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
            }
            alertDialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .create();
            // Shown first; the custom layout is then set directly on its window instead of through
            // the builder.
            alertDialog.show();
            Window window = alertDialog.getWindow();
            if (window == null) {
                logE(context, "指纹弹框初始化失败");
                biometricListener.onBiometricResult(false, "弹框初始化失败");
                return;
            }
            DisplayMetrics dm = new DisplayMetrics();
            final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.getDefaultDisplay().getRealMetrics(dm);
                // Width is 80% of the real screen width, truncated: a 1080-pixel display gives
                // 864; height wraps the content.
                window.setLayout((int) (dm.widthPixels * 0.8), LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            window.setContentView(R.layout.sts_dialog_fingerprint);
            window.findViewById(R.id.fingerprint_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancellationSignal.cancel();
                    alertDialog.dismiss();
                    biometricListener.onBiometricResult(false, "用户取消");
                }
            });
            // No crypto object, flags 0 and a null handler are passed; results arrive only through
            // this callback.
            fingerPrintManagerCompat.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    String error = errString == null ? "" : errString.toString();
                    logE(context, "指纹识别 Error ：错误码 = " + errorCode + " ；提示信息 = " + error);
                    // A cancel from the dialog button was already reported there, so it is not
                    // reported again.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                        // 操作已取消（如点击取消按钮）
                        return;
                    }
                    // Other errors close the dialog and end with a failure carrying the system
                    // message.
                    alertDialog.dismiss();
                    biometricListener.onBiometricResult(false, error);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    String help = helpString == null ? "" : helpString.toString();
                    logI("指纹识别 Help ：错误码 = " + helpCode + " ；提示信息 = " + help);
                    StsToastUtil.showToastLongTime(context, help);
                }

                @Override
                public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    alertDialog.dismiss();
                    logI("指纹识别 Succeeded");
                    biometricListener.onBiometricResult(true, "指纹验证成功");
                }

                @Override
                public void onAuthenticationFailed() {
                    // A single mismatch leaves the dialog open and waits for another attempt.
                    logI("指纹识别 Failed");
                }
            }, null);
        }
    }
}
