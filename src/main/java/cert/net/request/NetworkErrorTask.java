/*
 * Runs on the handler thread to report a failed OkHttp call to the listener held by the
 * HttpCallback.
 */
package cert.net.request;

public class NetworkErrorTask implements Runnable {
    public final HttpCallback callback;

    public NetworkErrorTask(HttpCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
            callback.listener.onNetworkError();
    }
}
