/*
 * Debounced back-arrow listener for the reset-gesture screen; it passes each accepted click to
 * ResetGestureActivity.onBtnClick.
 */
package ui.launch.handlers;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity_ViewBinding;

/**
 * A debounced listener on the back arrow (iv_back), sharing onBtnClick. The handler must branch on
 * the view passed in, because all three listeners call it.
 */
public class ResetGestureBackClickListener extends DebouncingOnClickListener {
    public final ResetGestureActivity_ViewBinding binding;
    public final ResetGestureActivity activity;
    public ResetGestureBackClickListener(ResetGestureActivity_ViewBinding resetGestureActivityViewBinding, ResetGestureActivity resetGestureActivity) {
        this.binding = resetGestureActivityViewBinding;
        this.activity = resetGestureActivity;
    }

    @Override
    public void doClick(View view) {
        // Butter Knife calls doClick only for clicks that its shared debounce lets through, so a
        // quick second tap on any bound view is dropped before it reaches onBtnClick.
        activity.onBtnClick(view);
    }
}
