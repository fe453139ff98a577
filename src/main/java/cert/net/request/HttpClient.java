package cert.net.request;

import android.os.Handler;

import auth.biometric.AccountUtils;
import auth.biometric.Logger;

import f.L;
import f.x;

import java.util.Map;

public class HttpClient {

    public static HttpClient instance = new HttpClient();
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
        if (!AccountUtils.isNetworkConnected()) {
            listener.onNoNetwork();
            return;
        }
        x.a_2 builder = new x.a_2();
        for (String key : params.keySet()) {
            // values may hold tokens and signatures, so they are not logged
            writeLog(" key = " + key + " ; value = ***");
            builder.a(key, params.get(key));
        }
        L request = new L.a_2().b(url).a(builder.a()).a();
        HttpClientHolder.client.a(request).a(new HttpCallback(this,listener));
    }
}
