/*
 * Wires MineFragment's layout. Four views are looked up into the fragment's fields, and four click
 * targets, the header and three cert views, each get their own listener class holding this binding
 * and the fragment. A required lookup fails when its id is missing or the view has the wrong type.
 * unbind works only once: it nulls the fragment's view fields and detaches each listener.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.mine.di.MineFragmentCertDigitOneClickListener;
import app.mine.di.MineFragmentCertVerifyClickListener;
import app.mine.di.MineFragmentCertDigitTwoClickListener;
import app.mine.di.MineFragmentClickListener;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind, so a second call throws instead of clearing the views again.
     */
    public MineFragment target;

    /**
     * These are kept only so unbind can remove their listeners; the header and the cert views have
     * no field on the fragment.
     */
    public View headLayoutView;
    public View certDigitOneView;
    public View certDigitTwoView;
    public View certVerifyView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_user_phone, "field 'tvUserPhone'", TextView.class);
        target.tvLoginRegister = Utils.findRequiredViewAsType(source, R.id.tv_login_register, "field 'tvLoginRegister'", TextView.class);
        view = Utils.findRequiredView(source, R.id.headLayout, "method 'onClick'");
        headLayoutView = view;
        view.setOnClickListener(new MineFragmentClickListener(this, target));
        // All three cert views lead to onCertClick, but each gets its own listener class.
        view = Utils.findRequiredView(source, R.id.cert_digit_one, "method 'onCertClick'");
        certDigitOneView = view;
        view.setOnClickListener(new MineFragmentCertDigitOneClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cert_verify, "method 'onCertClick'");
        certVerifyView = view;
        view.setOnClickListener(new MineFragmentCertVerifyClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.cert_digit_two, "method 'onCertClick'");
        certDigitTwoView = view;
        view.setOnClickListener(new MineFragmentCertDigitTwoClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.tvUserName = null;
        target.tvUserPhone = null;
        target.tvLoginRegister = null;

        // Removing the listeners means the views no longer hold listener objects that were given
        // this binding and the fragment.
        headLayoutView.setOnClickListener(null);
        headLayoutView = null;
        certDigitOneView.setOnClickListener(null);
        certDigitOneView = null;
        certVerifyView.setOnClickListener(null);
        certVerifyView = null;
        certDigitTwoView.setOnClickListener(null);
        certDigitTwoView = null;
    }
}
