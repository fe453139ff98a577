/*
 * Handles the cancel button inside BiometricHelper's own fingerprint dialog, used below API 28. It
 * logs through the helper, cancels the support-library signal the scan was started with, and then
 * dismisses the dialog. The signal is cancelled before the dialog closes, so the scan is already
 * stopping when the screen changes.
 */
package auth.biometric;

import android.app.AlertDialog;
import android.support.v4.os.CancellationSignal;
import android.view.View;

/**
 * The fingerprint dialog's cancel button: cancels the scan and closes the dialog.
 */
public class DismissClickListener implements View.OnClickListener {
    public final BiometricHelper helper;
    public final CancellationSignal cancellationSignal;
    public final AlertDialog dialog;

    public DismissClickListener(BiometricHelper helper, CancellationSignal cancellationSignal, AlertDialog dialog) {
        this.helper = helper;
        this.cancellationSignal = cancellationSignal;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        helper.showMessage("用户点击取消");
        cancellationSignal.cancel();
        dialog.dismiss();
    }
}
