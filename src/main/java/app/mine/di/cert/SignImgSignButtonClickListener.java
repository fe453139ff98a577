/*
 * Routes debounced clicks on the sign button into SignImgActivity.OnClick.
 */
package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.SignImgActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.SignImgActivity_ViewBinding;

/**
 * Passes clicks on the sign button to the same OnClick as SignImgBackClickListener. That handler
 * tells the two sources apart by the clicked View.
 */
public class SignImgSignButtonClickListener extends DebouncingOnClickListener {
    public final SignImgActivity_ViewBinding binding;
    public final SignImgActivity activity;

    public SignImgSignButtonClickListener(SignImgActivity_ViewBinding binding, SignImgActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base has already cleared its flag and posted the re-enable before this runs, so an
     * exception from OnClick still leaves clicks enabled afterwards.
     */
    @Override
    public void doClick(View v) {
        activity.OnClick(v);
    }
}
