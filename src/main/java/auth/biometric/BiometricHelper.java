/*
 * Runs a device-owner identity check and reports the outcome through a FlagMessageCallback,
 * choosing the mechanism by the platform level. Below API 23 it fails straight away; from API 28
 * it shows the system BiometricPrompt; in between it checks fingerprint hardware and enrolment,
 * then shows its own dialog while FingerprintManagerCompat listens. In each path, one cancellation
 * signal is shared by the cancel control and the running authentication, and the callback objects
 * receive this helper so they can reach showToast and showMessage.
 */
package auth.biometric;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnetia.enterprise.cloud.shield.R;

import app.callback.FlagMessageCallback;

/**
 * 生物识别协助类
 */
@SuppressWarnings("unused")
public class BiometricHelper {
    
    /**
     * The callback is called directly only on the failure paths here. Successful or cancelled
     * outcomes are left to the listener and callback objects created below.
     */
    public void authenticate(Context context, final FlagMessageCallback callback) {
        
        // Logs the platform level so the branch that was taken can be seen in the log.
        showMessage("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);

        // API 23 is the first level with fingerprint APIs, so older devices only get a failure
        // toast and a false result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            showToast(context, "不支持生物识别功能");
            callback.onResult(false, "不支持生物识别功能");
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

            // The same signal goes to the negative button listener and to authenticate, so
            // pressing cancel can stop this prompt.
            CancellationSignal cancellationSignal = new CancellationSignal();
            
            BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                    .setTitle("生物识别")
                    .setSubtitle("指纹/面部/虹膜")
                    .setDescription("使用您手机内已注册的生物数据进行验证")
                    .setNegativeButton("取消", context.getMainExecutor(), new CancelListener(this, cancellationSignal)).build();

            BiometricPrompt.AuthenticationCallback promptCallback = new PromptCallback(this, context, callback);
            // Results are delivered on the context's main executor, so the callback runs on the UI
            // thread.
            prompt.authenticate(cancellationSignal, context.getMainExecutor(), promptCallback);


        }
        else {

            // 检查设备是否支持指纹硬件
            FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);
            // Without these early returns, authenticate would be called on a device that has no
            // sensor or no enrolled fingers.
            if (!fingerprintManager.isHardwareDetected()) {
                showToast(context, "此设备不支持指纹解锁");
                callback.onResult(false, "此设备不支持指纹解锁");
                return;
            }
            // 检查用户是否已经录入指纹
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                showToast(context, "请在手机系统设置中注册指纹");
                callback.onResult(false, "请在手机系统设置中注册指纹");
                return;
            }


            // FingerprintManagerCompat.authenticate takes the support-library signal type, not
            // android.os.CancellationSignal.
            android.support.v4.os.CancellationSignal cancellationSignal = new  android.support.v4.os.CancellationSignal();

            AlertDialog dialog = new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .create();

            // The dialog is shown before its window is changed because AlertDialog installs its
            // own content when first shown, which would replace the layout set below.
            dialog.show();
            Window window = dialog.getWindow();

            if( null == window ){
                showToast(context, "指纹弹框初始化失败");
                callback.onResult(false, "弹框初始化失败");
                return;
            }

            DisplayMetrics metrics = new DisplayMetrics();

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

            if( null != wm ){

                Display display = wm.getDefaultDisplay();

                // getRealMetrics includes system bars, so the width is the full physical screen
                // width.
                display.getRealMetrics(metrics);

                // For example, a width of 1080 px gives (int)(1080 * 0.8) = 864 px, with height
                // wrapping the content.
                window.setLayout((int)(metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

            }


            window.setContentView(R.layout.alertdialog_fingerprint);

            // The cancel button gets both the signal and the dialog, so one tap can stop the
            // fingerprint scan and close the dialog.
            window.findViewById(R.id.btn_fingerprint_cancel).setOnClickListener(new DismissClickListener(this, cancellationSignal, dialog   ));


            FingerprintManagerCompat.AuthenticationCallback fingerprintCallback = new FingerprintCallback(this, dialog, context, callback);

            // Passes no crypto object, flags 0 and no handler; results go to fingerprintCallback
            // along with the dialog so it can be closed.
            fingerprintManager.authenticate(null, 0, cancellationSignal, fingerprintCallback, null);

        }

    }

    /**
     * Delegates to Logger rather than ToastUtil.
     */
    public final void showToast(Context context, String message){
        Logger.showToast(context, message);
    }

    public final void showMessage(String message){
        Logger.log(message);
    }

}
