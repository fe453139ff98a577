/*
 * Connects the activity's message text and confirm button fields to views in the given layout,
 * attaches click listeners to the confirm and back buttons, and keeps both buttons so unbind can
 * detach them. unbind may run only once: it nulls the activity fields and listeners, and a second
 * call throws IllegalStateException.
 */
package com.ixnetia.enterprise.cloud.shield.ui.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.ui.scan.binding.ProvincialGongShangSignPushOkClickListener;
import app.ui.scan.binding.ProvincialGongShangSignBackClickListener;

public class ProvincialGongShangSignActivity_ViewBinding implements Unbinder {
    public ProvincialGongShangSignActivity target;

    public View pushOkView;
    public View backView;

    @UiThread
    public ProvincialGongShangSignActivity_ViewBinding(ProvincialGongShangSignActivity target, View source) {
        this.target = target;

        target.tvPushMsg = Utils.findRequiredViewAsType(source, R.id.tv_push_msg, "field 'tvPushMsg'", TextView.class);

        // One lookup serves both the field and the listener, so the button is found once and then
        // cast to Button.
        View btnPushOk = Utils.findRequiredView(source, R.id.btn_push_ok, "field 'btnPushOk' and method 'OnBtnClick'");
        target.btnPushOk = Utils.castView(btnPushOk, R.id.btn_push_ok, "field 'btnPushOk'", Button.class);
        pushOkView = btnPushOk;
        btnPushOk.setOnClickListener(new ProvincialGongShangSignPushOkClickListener(this, target));

        View btnBack = Utils.findRequiredView(source, R.id.btn_back, "method 'OnBtnClick'");
        backView = btnBack;
        btnBack.setOnClickListener(new ProvincialGongShangSignBackClickListener(this, target));

    }

    @Override
    @CallSuper
    public void unbind() {
        ProvincialGongShangSignActivity target = this.target;
        // target doubles as the bound flag, where null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPushMsg = null;
        target.btnPushOk = null;

        // Clearing the listeners means the views no longer hold objects that were built with this
        // binding and the activity.
        pushOkView.setOnClickListener(null);
        pushOkView = null;

        backView.setOnClickListener(null);
        backView = null;

    }
}
