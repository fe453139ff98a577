/*
 * Shared toast and loading callbacks; onSuccess and onFailure default to doing nothing.
 */
package cert.ui.callback;

public interface ResultCallback {

    void showToast(String toast);

    void showLoading(String msg);

    void dismissLoading();

    void hideLoading();

    default void onSuccess(String msg) {
    }

    default void onFailure() {
    }
}
