/*
 * showLoading, dismissLoading and showToast come from ResultCallback, and onDataLoaded is the only
 * call this interface adds.
 */
package com.ixnetia.enterprise.cloud.shield.mvp.view;

import cert.ui.callback.ResultCallback;

/**
 * A Kotlin screen as its presenter's view: toasts and loading, then onDataLoaded once the server accepts.
 */
public interface MvpView extends ResultCallback {

    void onDataLoaded();
}
