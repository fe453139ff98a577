/*
 * Sends clicks on the certificate info screen to the activity's own click handler. ButterKnife's
 * debouncing base class drops rapid repeat clicks before doClick is reached.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertInfoActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertInfoActivity_ViewBinding;

public class CertInfoClickListener extends DebouncingOnClickListener {
    public final CertInfoActivity_ViewBinding binding;
    public final CertInfoActivity activity;

    public CertInfoClickListener(CertInfoActivity_ViewBinding binding, CertInfoActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        // The activity's onClick gets the tapped view and can branch on which widget it is.
        activity.onClick(v);
    }
}
