/*
 * Pairs a fixed delay with a UI-thread hand-off; the activity is its only state.
 */
package app.ui.scan.binding;

import com.ixnetia.enterprise.cloud.shield.ui.scan.ProvincialGongShangSignActivity;

/**
 * Waits briefly off the UI thread, then asks for the sign data again on the UI thread
 * (ProvincialGongShangSignRunnable).
 */
public class ProvincialGongShangSignHolder implements Runnable {
    public final ProvincialGongShangSignActivity activity;

    public ProvincialGongShangSignHolder(ProvincialGongShangSignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Blocks the calling thread, so run must not be called on the UI thread.
            Thread.sleep(500);
            activity.runOnUiThread(new ProvincialGongShangSignRunnable(this));
        } catch (Exception e) {
            // An interrupt lands here: nothing is posted and the error is only printed.
            e.printStackTrace();
        }
    }
}
