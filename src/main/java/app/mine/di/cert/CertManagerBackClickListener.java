/*
 * Routes the cert manager's back-arrow click into the activity's shared onClick.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Passes debounced clicks on the back arrow (iv_back) to CertManagerActivity.onClick, which goes
 * back.
 */
public class CertManagerBackClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerBackClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Invoked synchronously inside the base onClick on the UI thread; a second tap only gets
     * through after the posted re-enable has run.
     */
    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
