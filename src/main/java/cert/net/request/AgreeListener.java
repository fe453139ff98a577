/*
 * Dialog positive-button handler that resends the grade upgrade request with agree set to "agree",
 * reusing the activity, certificate, user and callback held by the UploadCallback.
 */
package cert.net.request;

import android.content.DialogInterface;

public class AgreeListener implements DialogInterface.OnClickListener {

    public final UploadCallback task;

    public AgreeListener(UploadCallback task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CertApi.requestGradeUpgrade(task.activity, task.signCert, task.userInfo, "agree", task.callback);
    }
}
