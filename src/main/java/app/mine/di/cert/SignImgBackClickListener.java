/*
 * Connects the sign image screen's back arrow to the activity's OnClick.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.SignImgActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.SignImgActivity_ViewBinding;

/**
 * Passes debounced clicks on the back arrow (iv_back) to SignImgActivity.OnClick, whose name
 * begins with a capital O. Rapid repeat taps are dropped.
 */
public class SignImgBackClickListener extends DebouncingOnClickListener {
    public final SignImgActivity_ViewBinding binding;
    public final SignImgActivity activity;

    public SignImgBackClickListener(SignImgActivity_ViewBinding binding, SignImgActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * Called from the base onClick only while the shared flag is set, so a back tap in the same
     * frame as a sign tap is ignored.
     */
    @Override
    public void doClick(View v) {
        activity.OnClick(v);
    }
}
