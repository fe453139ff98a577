/*
 * Receives OkHttp results on its worker thread and hands them to HttpClient's handler, so
 * ResponseListener methods run there and not on the network thread. Every HTTP status, including
 * error statuses, goes to onResponse; only transport failures reach onNetworkError.
 */
package cert.net.request;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;

public class HttpCallback implements Callback {
    public final HttpClient client;
    public final ResponseListener listener;

    public HttpCallback(HttpClient client, ResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HttpClient.getHandler(client).post(new NetworkErrorTask(this));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read here, off the handler thread, because string() blocks until the whole
        // body has arrived.
        String body = response.body().string();
        HttpClient.logMessage(client, " CA后台返回 : ");
        HttpClient.logMessage(client, body);
        HttpClient.logMessage(client, " ");
        HttpClient.getHandler(client).post(new ResponseTask(this, body));
    }
}
