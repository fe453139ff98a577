/*
 * Forwards touch events on certificate manager items to the activity's item-touch handler and
 * returns that handler's answer as the consumed flag.
 */
package app.mine.di.cert;

import android.view.MotionEvent;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertManagerActivity_ViewBinding;

public class CertManagerItemTouchListener implements View.OnTouchListener {
    public final CertManagerActivity_ViewBinding binding;
    public final CertManagerActivity activity;

    public CertManagerItemTouchListener(CertManagerActivity_ViewBinding binding, CertManagerActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, so later events of the same gesture keep coming here.
        // Returning false lets the view or its parents handle the event.
        return activity.onItemTouch(v, event);
    }
}
