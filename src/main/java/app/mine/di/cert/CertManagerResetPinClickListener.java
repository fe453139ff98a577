/*
 * Ties the reset-PIN option to the activity's common onClick handler.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Forwards clicks on the fourth option, which resets the PIN, to the shared onClick. Clicks that
 * come right after a handled one never reach it.
 */
public class CertManagerResetPinClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerResetPinClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The View reaches onClick unchanged, so the handler sees the exact view that was tapped; this
     * runs synchronously on the UI thread before the base's onClick returns.
     */
    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
