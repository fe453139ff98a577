/*
 * Singleton that logs and sends form-encoded POST requests through the shared OkHttp client.
 * Results reach the ResponseListener through HttpCallback and the handler.
 */
package cert.net.request;

import android.os.Handler;

import auth.biometric.AccountUtils;
import auth.biometric.Logger;

import okhttp3.FormBody;
import okhttp3.Request;

import java.util.Map;

public class HttpClient {

    public static HttpClient instance = new HttpClient();
    /**
     * Created with no Looper argument, so it binds to the thread that initializes the class.
     * Replies are posted to that thread, which therefore needs a Looper, such as the main thread.
     */
    public Handler handler = new Handler();

    public static Handler getHandler(HttpClient client) {
        return client.handler;
    }

    public static void logMessage(HttpClient client, String msg) {
        client.writeLog(msg);
    }

    public final void writeLog(String msg) {
        Logger.log(msg);
    }

    public static HttpClient getInstance() {
        return instance;
    }

    public void post(Map<String, String> params, String url, ResponseListener listener) {
        writeLog(" ");
        writeLog(" 请求URL = " + url);
        // When offline, the listener is called synchronously on the calling thread and nothing is
        // enqueued.
        if (!AccountUtils.isNetworkConnected()) {
            listener.onNoNetwork();
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        // HashMap key order is not fixed, so the order of form fields may vary between requests.
        for (String key : params.keySet()) {
            // values may hold tokens and signatures, so they are not logged
            writeLog(" key = " + key + " ; value = ***");
            builder.add(key, params.get(key));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        HttpClientHolder.client.newCall(request).enqueue(new HttpCallback(this,listener));
    }
}
