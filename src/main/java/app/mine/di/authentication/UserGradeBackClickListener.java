/*
 * Wires the back arrow of the user grade screen to the activity's onClick through ButterKnife's
 * debounced listener.
 */
package app.mine.di.authentication;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity_ViewBinding;

/**
 * Passes clicks on the back arrow (iv_back) to the same onClick target as
 * UserGradeSeniorGradeClickListener. The View argument is the only thing that tells the two apart.
 */
public class UserGradeBackClickListener extends DebouncingOnClickListener {
    public final UserGradeActivity_ViewBinding binding;
    public final UserGradeActivity activity;

    /**
     * Both fields are final and set once here; the listener holds a strong reference to the
     * activity for as long as the listener itself is reachable.
     */
    public UserGradeBackClickListener(UserGradeActivity_ViewBinding binding, UserGradeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
