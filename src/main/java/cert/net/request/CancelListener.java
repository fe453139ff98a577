/*
 * Dialog negative-button handler that declines the upgrade by saving the user locally with grade 1
 * and posting a refresh event; no request is sent.
 */
package cert.net.request;

import android.content.DialogInterface;

public class CancelListener implements DialogInterface.OnClickListener {

    public final UploadCallback task;

    public CancelListener(UploadCallback task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CertApi.updateGrade(task.userInfo, 1);
    }
}
