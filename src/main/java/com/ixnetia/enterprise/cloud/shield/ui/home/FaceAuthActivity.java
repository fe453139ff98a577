/*
 * Shows the applicant details passed in the intent and records the user's decision through
 * FaceVerifyPresenter, keyed by the uuid extra. Confirming reports state 2 with "success".
 * Declining opens CancelReasonActivity with request code 1, and a returned reason is reported as
 * state 3 with "fail". The presenter answers through onSaved or onSavedWithParams, and both close
 * the screen.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import app.presenter.FaceVerifyPresenter;
import cert.ui.callback.SaveResultCallback;

import java.util.HashMap;

import javax.inject.Inject;

public class FaceAuthActivity extends BaseActivity implements SaveResultCallback {

    @BindView(R.id.tv_msg)
    public TextView tvMsg;
    @BindView(R.id.tv_company_name)
    public TextView tvCompanyName;
    @BindView(R.id.tv_apply_type)
    public TextView tvApplyType;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    public final int stateApplying = 1;
    /**
     * Passed to handleResult when the user confirms.
     */
    public final int stateSubmitted = 2;
    /**
     * Passed to handleResult, with the reason, when the user declines.
     */
    public final int stateFailed = 3;
    public Unbinder unbinder;
    /**
     * Kept from the intent because both the confirm and the decline reports need it.
     */
    public String uuid;

    @Inject
    public FaceVerifyPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_authorize);
        unbinder = ButterKnife.bind(this);
        activityComponent.inject(this);
        // The presenter needs this view for its save callbacks; onDestroy clears it again.
        presenter.setView(this);

        String projectApplyingName = getIntent().getStringExtra("projectName");
        String applyingName = getIntent().getStringExtra("applyName");
        String applyType = getIntent().getStringExtra("applyType");
        String administratorName = getIntent().getStringExtra("jbrInfo");
        uuid = getIntent().getStringExtra("uuid");

        // A missing "projectName" extra is formatted as the text "null".
        tvMsg.setText(String.format("您正在申请示例认证中心数字证书用于%s项目", projectApplyingName));
        tvCompanyName.setText(applyingName);
        tvApplyType.setText(applyType);
        tvUserName.setText(administratorName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.clearView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a reason returned with RESULT_OK from request 1 is reported; a cancelled reason
        // screen leaves this activity open with nothing sent.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String cancelReason = data.getStringExtra("cancelReason");
            presenter.handleResult(stateFailed, "fail", cancelReason, uuid);
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_face, R.id.tv_next})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_face:
                // The empty reason marks a confirmation rather than a refusal.
                presenter.handleResult(stateSubmitted, "success", "", uuid);
                break;
            case R.id.tv_next:
                Intent intent = new Intent(this, CancelReasonActivity.class);
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Both save callbacks close the screen whatever the code. The presenter has already shown the message.
     */
    @Override
    public void onSaved(int requestCode, int rtnCode, String rtnMsg) {
        finish();
    }

    @Override
    public void onSavedWithParams(int requestCode, int rtnCode, String rtnMsg, HashMap<String, String> params) {
        finish();
    }
}
