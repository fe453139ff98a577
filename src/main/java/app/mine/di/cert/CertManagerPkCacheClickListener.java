/*
 * Routes clicks on the key cache option into the cert manager's shared onClick.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Passes debounced clicks on the third option, which sets the key cache time, to
 * CertManagerActivity.onClick. ButterKnife lets through one click until it re-enables.
 */
public class CertManagerPkCacheClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerPkCacheClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The debounce flag is static in the base, so a tap here also blocks taps on the other cert
     * manager options until the posted re-enable runs.
     */
    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
