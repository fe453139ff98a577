/*
 * Links the modify-PIN option to CertManagerActivity.onClick through a debounced listener.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Forwards clicks on the fifth option, which modifies the PIN, to the shared onClick as well. The
 * handler recognises this view from its View argument.
 */
public class CertManagerModifyPinClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    /**
     * Takes both references without checking them; the activity stays reachable for as long as
     * this listener is.
     */
    public CertManagerModifyPinClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Runs on the UI thread inside the base onClick.
     */
    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
