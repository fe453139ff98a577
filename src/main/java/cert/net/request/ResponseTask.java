/*
 * Delivers the already-read response body to the listener on the handler thread, where JSON
 * parsing and UI work happen.
 */
package cert.net.request;

public class ResponseTask implements Runnable {
    public final HttpCallback callback;
    public final String body;

    public ResponseTask(HttpCallback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        callback.listener.onResponse(body);
    }
}
