package cert.ui.callback;

import java.util.HashMap;

public interface SaveResultCallback extends ResultCallback {

    void onSaved(int saveType, int certType, String appName);

    void onSavedWithParams(int saveType, int certType, String appName, HashMap<String, String> params);
}
