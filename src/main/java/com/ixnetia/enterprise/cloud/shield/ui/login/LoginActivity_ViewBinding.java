/*
 * Connects LoginActivity's layout to its fields and click targets. The constructor finds each view
 * by id, stores the three clickable views, and gives each one its own listener class holding this
 * binding and the activity. unbind undoes this once: it clears the activity's view fields and
 * removes every listener so the views stop referring back.
 */
package com.ixnetia.enterprise.cloud.shield.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.customview.ValidCodeButton;

import ui.login.handlers.LoginValidCodeClickListener;
import ui.login.handlers.LoginBackClickListener;
import ui.login.handlers.LoginButtonClickListener;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected and rejected.
     */
    public LoginActivity target;

    public View validCodeView;
    public View backView;
    public View loginView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is absent or the view has another type; the quoted text
        // only names the field in that error.
        target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phoneNum, "field 'etPhoneNum'", EditText.class);
        target.llValidCode = Utils.findRequiredViewAsType(source, R.id.ll_validCode, "field 'llValidCode'", LinearLayout.class);
        target.etValidCode = Utils.findRequiredViewAsType(source, R.id.et_validCode, "field 'etValidCode'", EditText.class);
        // tv_validCode is both a bound field and a click target, so it is found untyped first and
        // cast afterwards.
        view = Utils.findRequiredView(source, R.id.tv_validCode, "field 'tvValidCode' and method 'onBtnClick'");
        target.tvValidCode = Utils.castView(view, R.id.tv_validCode, "field 'tvValidCode'", ValidCodeButton.class);
        validCodeView = view;
        view.setOnClickListener(new LoginValidCodeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.bt_back, "method 'onBtnClick'");
        backView = view;
        view.setOnClickListener(new LoginBackClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.bt_login, "method 'onBtnClick'");
        loginView = view;
        view.setOnClickListener(new LoginButtonClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhoneNum = null;
        target.llValidCode = null;
        target.etValidCode = null;
        target.tvValidCode = null;

        validCodeView.setOnClickListener(null);
        validCodeView = null;
        backView.setOnClickListener(null);
        backView = null;
        loginView.setOnClickListener(null);
        loginView = null;
    }
}
