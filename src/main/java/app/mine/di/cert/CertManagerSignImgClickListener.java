/*
 * Wires the signature image option to CertManagerActivity.onClick with ButterKnife debouncing.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Forwards clicks on the second option, which fetches the signature image, to the same onClick
 * target. The View argument tells this source apart from the others.
 */
public class CertManagerSignImgClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    /**
     * Both fields are public and final, assigned once here with no checks.
     */
    public CertManagerSignImgClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Dropped taps are silent: when the base's shared flag is off, this method is simply not
     * called.
     */
    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
