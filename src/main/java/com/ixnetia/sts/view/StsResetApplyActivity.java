/*
 * Drives a PIN-reset application through states kept in the cache per useId: not applied, under
 * review, waiting for a verification code, and reviewed. refreshView reads that state and shows
 * exactly one of three panels, or forwards to StsResetPinActivity once review is done. Each button
 * builds a parameter map from the intent's keys and the cached identifiers and passes it to
 * CertHttpClient with this activity as the NetworkCallback. Both outcomes call refreshView, so the
 * cached state after a request decides what appears next. Back reports a cancel through the reset
 * launcher's callback.
 */
package com.ixnetia.sts.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.cert.ResetPinLauncher;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.models.StsVHInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.util.StsToastUtil;

import java.util.HashMap;

/**
 * Description: 重置申请页面
 */
public class StsResetApplyActivity extends StsBaseActivity implements NetworkCallback, View.OnClickListener {
    public TextView tvTitle;
    /**
     * Selects which info object supplies the applicant fields; it defaults to the user type when
     * the intent carries none.
     */
    public int certType;
    /**
     * Only the object that matches certType is read in onClick, and it must be present in the
     * intent or that click fails on a null.
     */
    public StsUserInfo stsUserInfo;
    public StsCompanyInfo stsCompanyInfo;
    public StsVHInfo stsVHInfo;
    public String appKey;
    public String secretKey;

    public String useId;
    public RelativeLayout rlApply;
    public RelativeLayout rlRefresh;
    public LinearLayout rlValidCode;

    public TextView btnMakeSure;
    public TextView btnRefreshResetStatus;

    public EditText etPhoneNum;//手机号
    public EditText etValidCode;//验证码
    public TextView btnValidCodeOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_apply_reset);

        tvTitle = findViewById(R.id.tv_title);

        certType = getIntent().getIntExtra("certType", StsConTable.cert_type_user);
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        stsCompanyInfo = (StsCompanyInfo) getIntent().getSerializableExtra("stsCompanyInfo");
        stsVHInfo = (StsVHInfo) getIntent().getSerializableExtra("stsVHInfo");
        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        // useId keys every cache lookup here: the status, unique id, reset id and the sign
        // certificate.
        useId = getIntent().getStringExtra("useId");

        rlApply = findViewById(R.id.rl_apply);
        rlRefresh = findViewById(R.id.rl_refresh);
        rlValidCode = findViewById(R.id.rl_valid_code);

        btnMakeSure = findViewById(R.id.btn_make_sure_and_apply);
        btnMakeSure.setOnClickListener(this);
        btnRefreshResetStatus = findViewById(R.id.btn_refresh_reset_status);
        btnRefreshResetStatus.setOnClickListener(this);

        etPhoneNum = findViewById(R.id.et_phone_num);
        etValidCode = findViewById(R.id.et_valid_code);
        btnValidCodeOk = findViewById(R.id.btn_valid_code_ok);
        btnValidCodeOk.setOnClickListener(this);

        // The panel is chosen from the cached status before the screen is first shown, and this
        // may forward straight to the reset page.
        refreshView();
    }

    @Override
    public void onStart() {
        super.onStart();
        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(themeColor);

        btnMakeSure.setBackground(gradientDrawable);
        btnRefreshResetStatus.setBackground(gradientDrawable);
        btnValidCodeOk.setBackground(gradientDrawable);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_make_sure_and_apply) {
            // Every request carries the app keys, the cached unique_id, the device identification,
            // a random nonce and the current time in milliseconds.
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("unique_id", StsCacheUtil.getUniqueId(this, useId));
            // Applicant fields depend on the certificate type. A user sends name, card type, card
            // number and phone, and a company sends its name as user_name plus ent_register_no.
            // Any other type sends only the user name from stsVHInfo.
            if (certType == StsConTable.cert_type_user) {
                params.put("user_name", stsUserInfo.userName);
                params.put("card_type", stsUserInfo.cardType);
                params.put("card_num", stsUserInfo.cardNum);
                params.put("phone_num", stsUserInfo.phoneNum);
            } else if (certType == StsConTable.cert_type_company) {
                params.put("user_name", stsCompanyInfo.companyName);
                params.put("ent_register_no", stsCompanyInfo.companyNo);
            } else {
                params.put("user_name", stsVHInfo.userName);
            }
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));

            CertHttpClient.getResetApply(this, useId, params, this);

        } else if (id == R.id.btn_refresh_reset_status) {
            // The status query adds the cached unique_reset from the earlier application.
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("unique_id", StsCacheUtil.getUniqueId(this, useId));
            params.put("unique_reset", StsCacheUtil.getUniqueReset(this, useId));
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));

            CertHttpClient.getResetStatus(this, useId, params, this);

        } else if (id == R.id.btn_valid_code_ok) {
            // The code is trimmed before the empty check, so a code made only of spaces gets a
            // toast and no request is sent.
            String validCode = etValidCode.getText().toString().trim();
            if (TextUtils.isEmpty(validCode)) {
                StsToastUtil.showToastLongTime(this, "请输入验证码");
                return;
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("unique_id", StsCacheUtil.getUniqueId(this, useId));
            params.put("unique_reset", StsCacheUtil.getUniqueReset(this, useId));
            params.put("verify_code", validCode);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));

            // Sent through getResetResult2 with both cached identifiers and the entered code.
            CertHttpClient.getResetResult2(this, useId, params, this);
        }
    }

    private void refreshView() {
        // A status that matches none of the four constants leaves the panels as the layout
        // declared them.
        int status = StsCacheUtil.getResetApplyStatus(this, useId);
        if (status == StsConTable.reset_pin_status_not_apply) {
            tvTitle.setText(getResources().getString(R.string.activity_apply_reset_title));
            rlApply.setVisibility(View.VISIBLE);
            rlRefresh.setVisibility(View.GONE);
            rlValidCode.setVisibility(View.GONE);
        } else if (status == StsConTable.reset_pin_status_reviewing) {
            tvTitle.setText(getResources().getString(R.string.activity_reset_review_title));
            rlApply.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.VISIBLE);
            rlValidCode.setVisibility(View.GONE);
        } else if (status == StsConTable.reset_pin_status_valid_code) {
            tvTitle.setText(getResources().getString(R.string.activity_reset_valid_code_title));
            rlApply.setVisibility(View.GONE);
            rlRefresh.setVisibility(View.GONE);
            rlValidCode.setVisibility(View.VISIBLE);

            // In the code step the phone field is filled from the ST value of the cached sign
            // certificate's subject, if one is stored.
            StsCertInfo stsCertInfo = StsCacheUtil.getSignCertInfo(this, useId);
            if (stsCertInfo != null) {
                etPhoneNum.setText(stsCertInfo.subjectDN.ST);
            }
        } else if (status == StsConTable.reset_pin_status_reviewed) {
            //跳转到重置PIN码页面
            Intent stsResetPinIntent = new Intent(this, StsResetPinActivity.class);
            // Finishing removes this page once review has passed, so Back from the reset page does
            // not return here.
            stsResetPinIntent.putExtra("useId", useId);
            startActivity(stsResetPinIntent);
            finish();
        }
    }

    @Override
    public void onNetworkSuccess(int resultCode, String resultMsg) {
        // No result data is used; the view is rebuilt from the cached status only.
        refreshView();
    }

    @Override
    public void onNetworkFailure(int resultCode, String errorInfo) {
        // Shows the failure text, then re-reads the status the same way as on success.
        showToast(errorInfo);
        refreshView();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, but the status rollback and the cancel callback below
        // still run afterward.
        super.onBackPressed();
        int status = StsCacheUtil.getResetApplyStatus(this, useId);
        // Leaving during the code step puts the status back to not applied, so the next visit
        // starts with the apply panel instead of code entry.
        if (status == StsConTable.reset_pin_status_valid_code) {
            StsCacheUtil.setResetApplyStatus(this, useId, StsConTable.reset_pin_status_not_apply);
        }
        // A cancel is reported on every Back press, whatever the status.
        ResetPinLauncher.getInstance().callback.resetPinCallBack(new CommonResult(StsCodeTable.rtnCode_canceled, "用户取消"));
    }
}
