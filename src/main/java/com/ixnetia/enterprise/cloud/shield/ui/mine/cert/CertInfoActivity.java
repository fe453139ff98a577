/*
 * Displays one certificate passed in the launching intent as a serialized StsCertInfo under the
 * key "certsInfo". It shows the serial number, version, validity dates and algorithm, plus the CN,
 * OU, O, L, ST and C parts of both the issuer and the subject names. All text is set once in
 * onCreate and nothing redraws it later. The back button is the only click handled.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.sts.models.StsCertInfo;

public class CertInfoActivity extends BaseActivity {

    public Unbinder unbinder;
    @BindView(R.id.tv_cert_algorithm)
    public TextView tvCertAlgorithm;
    @BindView(R.id.tv_cert_sn)
    public TextView tvCertSn;
    @BindView(R.id.tv_cert_version)
    public TextView tvCertVersion;
    @BindView(R.id.tv_issuer_c)
    public TextView tvIssuerC;
    @BindView(R.id.tv_issuer_cn)
    public TextView tvIssuerCn;
    @BindView(R.id.tv_issuer_l)
    public TextView tvIssuerL;
    @BindView(R.id.tv_issuer_o)
    public TextView tvIssuerO;
    @BindView(R.id.tv_issuer_ou)
    public TextView tvIssuerOu;
    @BindView(R.id.tv_issuer_st)
    public TextView tvIssuerSt;
    @BindView(R.id.tv_not_after)
    public TextView tvNotAfter;
    @BindView(R.id.tv_not_before)
    public TextView tvNotBefore;
    @BindView(R.id.tv_subject_c)
    public TextView tvSubjectC;
    @BindView(R.id.tv_subject_cn)
    public TextView tvSubjectCn;
    @BindView(R.id.tv_subject_l)
    public TextView tvSubjectL;
    @BindView(R.id.tv_subject_o)
    public TextView tvSubjectO;
    @BindView(R.id.tv_subject_ou)
    public TextView tvSubjectOu;
    @BindView(R.id.tv_subject_st)
    public TextView tvSubjectSt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_info);
        // Binding must come before the setText calls, because the TextView fields stay null until
        // it runs.
        unbinder = ButterKnife.bind(this);
        // No null checks follow. The intent must carry this extra, and the info must have both
        // issuerDN and subjectDN set, or onCreate throws a NullPointerException.
        StsCertInfo stsCertInfo = (StsCertInfo) getIntent().getSerializableExtra("certsInfo");
        tvCertSn.setText(stsCertInfo.certSN);
        tvCertVersion.setText(stsCertInfo.version);
        tvNotBefore.setText(stsCertInfo.notBefore);
        tvNotAfter.setText(stsCertInfo.notAfter);
        tvCertAlgorithm.setText(stsCertInfo.certAlgorithm);
        StsCertInfo.IssuerDNBean issuerDN = stsCertInfo.issuerDN;
        tvIssuerCn.setText(issuerDN.CN);
        tvIssuerOu.setText(issuerDN.OU);
        tvIssuerO.setText(issuerDN.O);
        tvIssuerL.setText(issuerDN.L);
        tvIssuerSt.setText(issuerDN.ST);
        tvIssuerC.setText(issuerDN.C);
        StsCertInfo.SubjectDNBean subjectDN = stsCertInfo.subjectDN;
        tvSubjectCn.setText(subjectDN.CN);
        tvSubjectOu.setText(subjectDN.OU);
        tvSubjectO.setText(subjectDN.O);
        tvSubjectL.setText(subjectDN.L);
        tvSubjectSt.setText(subjectDN.ST);
        tvSubjectC.setText(subjectDN.C);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding clears the view fields and the back button listener, and a second unbind on
        // the same binding throws.
        unbinder.unbind();
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        // Only iv_back is wired to this method; any other id falls to the default branch and does
        // nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            default:break;
        }
    }
}
