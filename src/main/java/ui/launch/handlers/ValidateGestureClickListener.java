/*
 * Click listener that passes clicks on to the validate-gesture activity's onClick. The
 * DebouncingOnClickListener superclass filters rapid repeat clicks and calls doClick for the ones
 * it lets through.
 */
package ui.launch.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.launch.ValidateGestureActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ValidateGestureActivity_ViewBinding;

public class ValidateGestureClickListener extends DebouncingOnClickListener {
    public final ValidateGestureActivity_ViewBinding binding;
    public final ValidateGestureActivity activity;
    public ValidateGestureClickListener(ValidateGestureActivity_ViewBinding validateGestureActivityViewBinding, ValidateGestureActivity validateGestureActivity) {
        this.binding = validateGestureActivityViewBinding;
        this.activity = validateGestureActivity;
    }

    @Override
    public void doClick(View v) {
        // The clicked view is handed over unchanged, so the activity's handler receives the same
        // View that was tapped.
        activity.onClick(v);
    }
}
