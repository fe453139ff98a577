/*
 * Connects the fingerprint row to CertManagerActivity.onItemClick rather than onClick.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Forwards clicks on the fingerprint row (fingerprint_item) to onItemClick, like
 * CertManagerFingerprintSwitchClickListener. Debouncing keeps double taps from running the item
 * action twice.
 */
public class CertManagerFingerprintItemClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    /**
     * Stores the activity as given; a null one only shows up as a NullPointerException on the
     * first click.
     */
    public CertManagerFingerprintItemClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Row and switch share one debounce flag, so tapping both in one frame runs onItemClick a
     * single time.
     */
    @Override
    public void doClick(View v) {
        activity.onItemClick(v);
    }
}
