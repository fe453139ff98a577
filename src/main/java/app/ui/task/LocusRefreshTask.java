package app.ui.task;

import com.ixnetia.enterprise.cloud.shield.customview.LocusPwdView;

import java.util.TimerTask;

public class LocusRefreshTask extends TimerTask {
    public final LocusPwdView view;

    public LocusRefreshTask(LocusPwdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // This runs on the Timer thread, so the redraw goes through postInvalidate instead of
        // invalidate.
        LocusPwdView.resetLocus(view);
        view.postInvalidate();
    }
}
