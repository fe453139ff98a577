/*
 * Handles the negative button of BiometricHelper's system prompt. It logs the tap through the
 * helper, then cancels the CancellationSignal the authentication was started with. The signal
 * given here must be that same one, or the tap stops nothing.
 */
package auth.biometric;

import android.content.DialogInterface;
import android.os.CancellationSignal;

/**
 * The prompt's cancel button: cancels the running authentication, which then reports its
 * cancel error to PromptCallback.
 */
public class CancelListener implements DialogInterface.OnClickListener {
    public final BiometricHelper helper;
    public final CancellationSignal cancellationSignal;

    public CancelListener(BiometricHelper helper, CancellationSignal cancellationSignal) {
        this.helper = helper;
        this.cancellationSignal = cancellationSignal;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        helper.showMessage("用户点击取消");
        cancellationSignal.cancel();
    }
}
