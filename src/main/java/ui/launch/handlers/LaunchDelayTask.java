package ui.launch.handlers;

import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;

public class LaunchDelayTask implements Runnable {
    public final LaunchActivity activity;
    public LaunchDelayTask(LaunchActivity activity) {
        this.activity = activity;
    }



    @Override
    public void run() {
        // Wait briefly, then start the update check on the UI thread
        try {
            // This blocks the current thread for 500 ms. An interrupt lands in the catch below,
            // and the check is then never posted.
            Thread.sleep(500);
            activity.runOnUiThread(new LaunchCheckTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
