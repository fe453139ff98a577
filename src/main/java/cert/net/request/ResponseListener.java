/*
 * Outcomes of HttpClient.post, each delivered as one of these calls.
 */
package cert.net.request;

public interface ResponseListener {

    void onResponse(String response);

    void onNoNetwork();

    void onNetworkError();

}
