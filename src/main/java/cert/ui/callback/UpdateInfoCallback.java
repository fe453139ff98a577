/*
 * Reports update info for a code, or an error code with its message.
 */
package cert.ui.callback;

import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;

public interface UpdateInfoCallback extends ResultCallback {

    void onUpdateInfo(int code, UpdateInfo updateInfo);

    void onUpdateError(int code, String msg);
}
