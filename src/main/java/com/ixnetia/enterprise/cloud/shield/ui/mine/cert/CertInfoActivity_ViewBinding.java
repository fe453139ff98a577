/*
 * Fills CertInfoActivity's seventeen TextView fields from the given source view, wires its back
 * button, and reverses both in unbind. Each text view is found with findRequiredViewAsType, which
 * looks up the id and casts the view to TextView. The quoted field name is used in the error if
 * the view is missing or of another type. Only the back button gets a listener: a
 * CertInfoClickListener holding both this binding and the activity. Its view is kept in backView
 * so unbind can detach it later.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixnetia.enterprise.cloud.shield.R;

import app.mine.di.cert.CertInfoClickListener;

public class CertInfoActivity_ViewBinding implements Unbinder {
  public CertInfoActivity target;

  public View backView;

  @UiThread
  public CertInfoActivity_ViewBinding(CertInfoActivity target, View source) {
    this.target = target;

    View view;
    // Every lookup here is required, so a layout missing any of these ids makes the constructor
    // throw, and the activity's fields are left only partly set.
    target.tvCertSn = Utils.findRequiredViewAsType(source, R.id.tv_cert_sn, "field 'tvCertSn'", TextView.class);
    target.tvCertVersion = Utils.findRequiredViewAsType(source, R.id.tv_cert_version, "field 'tvCertVersion'", TextView.class);
    target.tvNotBefore = Utils.findRequiredViewAsType(source, R.id.tv_not_before, "field 'tvNotBefore'", TextView.class);
    target.tvNotAfter = Utils.findRequiredViewAsType(source, R.id.tv_not_after, "field 'tvNotAfter'", TextView.class);
    target.tvCertAlgorithm = Utils.findRequiredViewAsType(source, R.id.tv_cert_algorithm, "field 'tvCertAlgorithm'", TextView.class);
    target.tvIssuerCn = Utils.findRequiredViewAsType(source, R.id.tv_issuer_cn, "field 'tvIssuerCn'", TextView.class);
    target.tvIssuerOu = Utils.findRequiredViewAsType(source, R.id.tv_issuer_ou, "field 'tvIssuerOu'", TextView.class);
    target.tvIssuerO = Utils.findRequiredViewAsType(source, R.id.tv_issuer_o, "field 'tvIssuerO'", TextView.class);
    target.tvIssuerL = Utils.findRequiredViewAsType(source, R.id.tv_issuer_l, "field 'tvIssuerL'", TextView.class);
    target.tvIssuerSt = Utils.findRequiredViewAsType(source, R.id.tv_issuer_st, "field 'tvIssuerSt'", TextView.class);
    target.tvIssuerC = Utils.findRequiredViewAsType(source, R.id.tv_issuer_c, "field 'tvIssuerC'", TextView.class);
    target.tvSubjectCn = Utils.findRequiredViewAsType(source, R.id.tv_subject_cn, "field 'tvSubjectCn'", TextView.class);
    target.tvSubjectOu = Utils.findRequiredViewAsType(source, R.id.tv_subject_ou, "field 'tvSubjectOu'", TextView.class);
    target.tvSubjectO = Utils.findRequiredViewAsType(source, R.id.tv_subject_o, "field 'tvSubjectO'", TextView.class);
    target.tvSubjectL = Utils.findRequiredViewAsType(source, R.id.tv_subject_l, "field 'tvSubjectL'", TextView.class);
    target.tvSubjectSt = Utils.findRequiredViewAsType(source, R.id.tv_subject_st, "field 'tvSubjectSt'", TextView.class);
    target.tvSubjectC = Utils.findRequiredViewAsType(source, R.id.tv_subject_c, "field 'tvSubjectC'", TextView.class);
    // The back button has no field on the activity, so findRequiredView is used without a cast,
    // and the view is stored only for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new CertInfoClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    CertInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above rejects any later unbind call on
    // this binding.
    this.target = null;

    target.tvCertSn = null;
    target.tvCertVersion = null;
    target.tvNotBefore = null;
    target.tvNotAfter = null;
    target.tvCertAlgorithm = null;
    target.tvIssuerCn = null;
    target.tvIssuerOu = null;
    target.tvIssuerO = null;
    target.tvIssuerL = null;
    target.tvIssuerSt = null;
    target.tvIssuerC = null;
    target.tvSubjectCn = null;
    target.tvSubjectOu = null;
    target.tvSubjectO = null;
    target.tvSubjectL = null;
    target.tvSubjectSt = null;
    target.tvSubjectC = null;

    // Detaching the listener drops the view's references to the listener, and through it to this
    // binding and the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
