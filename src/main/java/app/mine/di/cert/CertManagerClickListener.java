package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

/**
 * Passes debounced clicks to CertManagerActivity.onClick. The activity picks the action from the
 * clicked View.
 */
public class CertManagerClickListener extends DebouncingOnClickListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerClickListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
