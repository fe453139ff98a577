/*
 * Sends debounced clicks on the fingerprint switch to the activity's onItemClick.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Passes debounced clicks on the fingerprint switch to CertManagerActivity.onItemClick.
 * CertManagerFingerprintItemClickListener uses the same handler, so it branches on the View.
 */
public class CertManagerFingerprintSwitchClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerFingerprintSwitchClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Passes the switch View unchanged, so onItemClick receives the switch rather than the row;
     * the base reaches this only while its shared flag is set.
     */
    @Override
    public void doClick(View v) {
        activity.onItemClick(v);
    }
}
