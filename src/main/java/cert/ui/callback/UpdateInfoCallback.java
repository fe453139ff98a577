package cert.ui.callback;

import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;

public interface UpdateInfoCallback extends ResultCallback {

    void onUpdateInfo(int state, UpdateInfo ui);

    void onUpdateError(int state, String msg);
}
