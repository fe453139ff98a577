package app.mine.di.cert;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.SignImgActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.SignImgActivity_ViewBinding;

/**
 * Calls the same OnClick as SignImgClickListener. That handler tells the two sources apart by the
 * clicked View.
 */
public class SignImgClickListener2 extends DebouncingOnClickListener {
    public final SignImgActivity_ViewBinding binding;
    public final SignImgActivity activity;

    public SignImgClickListener2(SignImgActivity_ViewBinding binding, SignImgActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.OnClick(v);
    }
}
