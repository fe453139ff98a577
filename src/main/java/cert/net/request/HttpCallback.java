package cert.net.request;

import f.O;

import java.io.IOException;

public class HttpCallback implements f.h_2 {
    public final HttpClient client;
    public final ResponseListener listener;

    public HttpCallback(HttpClient client, ResponseListener mResponseListener) {
        this.client = client;
        this.listener = mResponseListener;
    }

    @Override
    public void a(f.g_2 call, IOException e) {
        HttpClient.getHandler(client).post(new NetworkErrorTask(this));
    }

    @Override
    public void a(f.g_2 call, O o) throws IOException {
        String body = o.a().s();
        HttpClient.logMessage(client, " CA后台返回 : ");
        HttpClient.logMessage(client, body);
        HttpClient.logMessage(client, " ");
        HttpClient.getHandler(client).post(new ResponseTask(this, body));
    }
}
