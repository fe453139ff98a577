package cert.ui.callback;

public interface ResultCallback {

    void showToast(String toast);

    void onSuccess(String msg);

    void onFailure();
}
