/*
 * Keeps MainActivity.downloadService in step with the download service binding: the binder is set
 * on connect and cleared on disconnect.
 */
package app.ui.wiring;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixnetia.enterprise.cloud.shield.service.DownloadAppService;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;

public class MainServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the bound service returns a DownloadBinder; any other IBinder throws
        // ClassCastException here.
        activity.downloadService = (DownloadAppService.DownloadBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // After this, activity code must check downloadService for null before using it.
        activity.downloadService = null;
    }
}
