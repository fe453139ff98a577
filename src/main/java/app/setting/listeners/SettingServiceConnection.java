/*
 * Keeps SettingActivity's downloadService field in step with the bound download service, setting
 * it to the binder on connect and to null on disconnect.
 */
package app.setting.listeners;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixnetia.enterprise.cloud.shield.service.DownloadAppService;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SettingActivity;

public class SettingServiceConnection implements ServiceConnection {
    public final SettingActivity activity;

    public SettingServiceConnection(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast requires the service to return a DownloadAppService.DownloadBinder; any other
        // IBinder type throws ClassCastException.
        activity.downloadService = (DownloadAppService.DownloadBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so the activity does not keep calling a binder whose service has gone.
        activity.downloadService = null;
    }
}
