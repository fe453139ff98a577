/*
 * Reports save results with request and server codes, optionally with a string map of parameters.
 */
package cert.ui.callback;

import java.util.HashMap;

public interface SaveResultCallback extends ResultCallback {

    void onSaved(int requestCode, int rtnCode, String rtnMsg);

    void onSavedWithParams(int requestCode, int rtnCode, String rtnMsg, HashMap<String, String> params);
}
