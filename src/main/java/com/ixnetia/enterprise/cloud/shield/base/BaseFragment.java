/*
 * Base for fragments. onAttach builds a Dagger FragmentComponent for injection. The ResultCallback
 * methods let presenters show toasts and loading. The loading dialog belongs to the host
 * BaseActivity, so the fragment and its activity share one.
 */
package com.ixnetia.enterprise.cloud.shield.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import app.di.DaggerFragmentComponent;
import app.di.FragmentComponent;
import app.di.FragmentModule;
import auth.biometric.ToastUtil;
import cert.ui.callback.ResultCallback;

/**
 * Base of the tabs: builds the Dagger fragment component and shows toasts and loading through the activity.
 */
public abstract class BaseFragment extends Fragment implements ResultCallback {

    public FragmentComponent component;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new component is built on every attach, so component is null until the fragment is
        // first attached.
        component = DaggerFragmentComponent.builder().fragmentModule(new FragmentModule(this)).build();
    }

    @Override
    public void showToast(String toast) {
        ToastUtil.showToast(getContext(), toast);
    }

    @Override
    public void showLoading(String msg) {
        ((BaseActivity) getActivity()).showLoading(msg);
    }

    @Override
    public void dismissLoading() {
        if (getActivity() != null) ((BaseActivity) getActivity()).dismissLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }
}
