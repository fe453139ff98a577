/*
 * Adds authorization outcome callbacks to ResultCallback's shared toast and loading methods.
 */
package cert.ui.callback;

public interface AuthorizeCallback extends ResultCallback {

    void onAuthorized();

    void onUnauthorized();
}
