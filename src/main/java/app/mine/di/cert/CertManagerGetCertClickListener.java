/*
 * Wires the get-cert option of the cert manager to the activity's shared onClick.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Forwards clicks on the first option, which reads the certificate, to the same onClick as the
 * other CertManager click listeners. Rapid repeat taps are dropped.
 */
public class CertManagerGetCertClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerGetCertClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Reached from the base onClick after the shared flag is cleared and its re-enable posted, so
     * even if onClick throws, later clicks still work.
     */
    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
