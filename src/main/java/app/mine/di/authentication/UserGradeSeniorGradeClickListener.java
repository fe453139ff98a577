/*
 * Connects the senior grade row to UserGradeActivity.onClick, one debounced click at a time.
 */
package app.mine.di.authentication;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.authentication.UserGradeActivity_ViewBinding;

/**
 * Passes debounced clicks on the senior grade row (auto_senior_grade) to UserGradeActivity.onClick.
 * That handler gets the clicked View and must branch on it itself.
 */
public class UserGradeSeniorGradeClickListener extends DebouncingOnClickListener {
    public final UserGradeActivity_ViewBinding binding;
    public final UserGradeActivity activity;

    public UserGradeSeniorGradeClickListener(UserGradeActivity_ViewBinding binding, UserGradeActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    /**
     * The base calls this only after clearing its flag shared by every debounced listener, so a
     * tap on the back arrow in the same frame is ignored as well.
     */
    @Override
    public void doClick(View v) {
        activity.onClick(v);
    }
}
