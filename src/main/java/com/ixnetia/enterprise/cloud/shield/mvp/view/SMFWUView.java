/*
 * The code passed to SMFWUPresenter comes back unchanged in both callbacks. Loading and toast
 * calls are inherited from ResultCallback.
 */
package com.ixnetia.enterprise.cloud.shield.mvp.view;

import java.util.HashMap;

import cert.ui.callback.ResultCallback;

/**
 * The SMFWU screen as its presenter's view: each accepted reply comes back with its request code and the reply's
 * fields; a refused or failed request with onCancel.
 */
public interface SMFWUView extends ResultCallback {

    void onPushMessage(int code, HashMap<String, String> map);

    void onCancel(int code);
}
