/*
 * Runnable that asks the launch activity's presenter to start an update check, passing the
 * activity itself in.
 */
package ui.launch.handlers;

public class LaunchCheckTask implements Runnable {
    public final LaunchDelayTask task;
    public LaunchCheckTask(LaunchDelayTask launchDelayTask) {
        this.task = launchDelayTask;
    }

    @Override
    public void run() {
        task.activity.presenter.requestUpdateCheck(task.activity);
    }
}
