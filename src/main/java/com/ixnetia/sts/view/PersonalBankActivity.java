/*
 * Collects a holder's name, ID number, bank card and the card's reserved phone. It requests an SMS
 * code for that phone, then submits all four items with the code for bank four-element
 * verification. Name and ID fields are prefilled and locked when stsUserInfo already holds them.
 * On success it fills the missing identity fields and returns stsUserInfo with the server's
 * uniqueMark as RESULT_OK. A failure shows a toast and keeps the page open, and back returns
 * RESULT_CANCELED.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.custom.StsValidCodeButton;

import java.util.HashMap;

/**
 * 个人银联四要素认证页面
 */
public class PersonalBankActivity extends StsBaseActivity
        implements View.OnClickListener, StsValidCodeListener, StsAuthListener {

    public String appKey, secretKey;
    public EditText etIdCardName, etIdCardNum, etBankCard, etPhoneNum, etValidCode;
    /**
     * Trimmed snapshot of the inputs, refreshed by judgeInputInfo and used by both requests and by
     * onAuthResult.
     */
    public String idCardName, idCardNum, bankCard, bankPhone;
    public StsUserInfo stsUserInfo;
    public TextView tvTitle, btnConfirm;
    /**
     * Code button: init is called before each SMS request and again when one fails; start is
     * called only after success.
     */
    public StsValidCodeButton tvValidCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_personal_bank);

        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");

        tvTitle = findViewById(R.id.tv_title);
        etIdCardName = findViewById(R.id.et_id_card_name);              //持卡人姓名
        etIdCardNum = findViewById(R.id.et_id_card_num);                //持卡人证件
        etBankCard = findViewById(R.id.et_bank_card);                   //银行卡号
        etPhoneNum = findViewById(R.id.et_phone_num);                   //预留手机号
        etValidCode = findViewById(R.id.et_valid_code);                 //验证码
        tvValidCode = findViewById(R.id.tv_valid_code);

        tvValidCode.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btnConfirm = findViewById(R.id.tv_confirm);
        btnConfirm.setOnClickListener(this);

        //根据上层传入的数据，判断是否需要输入姓名
        if (!TextUtils.isEmpty(stsUserInfo.userName)) {
            etIdCardName.setText(stsUserInfo.userName);
            etIdCardName.setEnabled(false);
            etIdCardName.setClickable(false);
        }

        //根据上层传入的数据，判断是否需要输入身份证号
        if (!TextUtils.isEmpty(stsUserInfo.cardNum)) {
            etIdCardNum.setText(stsUserInfo.cardNum);
            etIdCardNum.setEnabled(false);
            etIdCardNum.setClickable(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);
        tvValidCode.setTextColor(themeColor);

        // A fresh rounded drawable is built each time so the button follows the current theme
        // colour.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        background.setColor(themeColor);
        btnConfirm.setBackground(background);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_valid_code) {
            // 获取短信验证码
            if (!judgeInputInfo()) {
                return;
            }

            tvValidCode.init();
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("version", StsConTable.sdk_version);
            params.put("msg_type", "1");
            params.put("phone", bankPhone);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            params.put("equipment_type", "android");
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));

            CertHttpClient.validCode(this, params, this);
        } else if (id == R.id.tv_confirm) {
            // Validation runs again so that any edits made after requesting the code are what get
            // submitted.
            if (!judgeInputInfo()) {
                return;
            }

            String code = etValidCode.getText().toString().trim();
            // Exactly six characters are required, so "12345" and "1234567" are both rejected.
            if (TextUtils.isEmpty(code) || code.length() != 6) {
                showToast("请输入短信验证码！");
                return;
            }

            //银联四要素认证
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("user_name", idCardName);
            params.put("id_card", idCardNum);
            params.put("bank_card", bankCard);
            params.put("phone", bankPhone);
            params.put("verify_code", code);
            params.put("version", StsConTable.sdk_version);
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            params.put("equipment_type", "android");
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));

            // The result comes back through onAuthResult.
            CertHttpClient.stsAuth(this, params, this);
        }
    }

    /**
     * 判断输入是否合规
     *
     * @return 是否合规
     */
    private boolean judgeInputInfo() {
        // Trimming makes whitespace-only input count as empty; checks run in field order and only
        // the first missing field is reported.
        idCardName = etIdCardName.getText().toString().trim();
        idCardNum = etIdCardNum.getText().toString().trim();
        bankCard = etBankCard.getText().toString().trim();
        bankPhone = etPhoneNum.getText().toString().trim();
        if (TextUtils.isEmpty(idCardName)) {
            showToast("请输入真实姓名！");
            return false;
        }

        if (TextUtils.isEmpty(idCardNum)) {
            showToast("请输入身份证号！");
            return false;
        }

        if (TextUtils.isEmpty(bankCard)) {
            showToast("请输入银行卡号！");
            return false;
        }

        if (TextUtils.isEmpty(bankPhone)) {
            showToast("请输入银行预留手机号码！");
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // The page closes without data, and PersonalAuthActivity ignores any result that is not
        // RESULT_OK.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onValidCodeResult(int retCode, String retMsg) {
        // On success the countdown starts and focus moves to the code field; either way the
        // server's message is shown.
        if (retCode == StsCodeTable.rtnCode_success) {
            tvValidCode.start();
            etValidCode.requestFocus();
        } else {
            tvValidCode.init();
        }

        showToast(retMsg);
    }

    @Override
    public void onAuthResult(int retCode, String retMsg, String uniqueMark) {
        if (retCode == StsCodeTable.rtnCode_success) {
            // Values from the caller are kept; only empty ones are filled from the input, and a
            // typed ID number is recorded with card type "00".
            if (TextUtils.isEmpty(stsUserInfo.userName))
                stsUserInfo.userName = idCardName;
            if (TextUtils.isEmpty(stsUserInfo.cardNum)) {
                stsUserInfo.cardType = "00";
                stsUserInfo.cardNum = idCardNum;
            }

            Intent intent = new Intent();
            intent.putExtra("uniqueMark", uniqueMark);
            intent.putExtra("stsUserInfo", stsUserInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // A long toast is shown and the page stays open for correction and retry.
            Toast.makeText(this, retMsg, Toast.LENGTH_LONG).show();
        }
    }

}
