/*
 * Delivers a query's string map result, or an error, tagged with requestCode.
 */
package cert.ui.callback;

import java.util.HashMap;

public interface QueryResultCallback extends ResultCallback {

    void onQueryResult(int requestCode, HashMap<String, String> result);

    void onQueryError(int requestCode);
}
