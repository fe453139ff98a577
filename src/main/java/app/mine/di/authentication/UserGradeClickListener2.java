package app.mine.di.authentication;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity_ViewBinding;

/**
 * Uses the same onClick target as UserGradeClickListener. The View argument is the only thing that
 * tells the two apart.
 */
public class UserGradeClickListener2 extends DebouncingOnClickListener {
    public final UserGradeActivity_ViewBinding binding;
    public final UserGradeActivity activity;

    public UserGradeClickListener2(UserGradeActivity_ViewBinding binding, UserGradeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
