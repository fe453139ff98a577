/*
 * Adds success and failure callbacks keyed by requestCode to ResultCallback.
 */
package cert.ui.callback;

public interface GradeSelectCallback extends ResultCallback {

    void onRequestSucceeded(int requestCode);

    void onRequestFailed(int requestCode);
}
