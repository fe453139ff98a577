/*
 * Holds one shared OkHttpClient for all requests, with a 6 second connect timeout and 30 second
 * read and write timeouts.
 */
package cert.net.request;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class HttpClientHolder {
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(6, TimeUnit.SECONDS)
            .build();
}
