/*
 * Drives a two-step company certificate flow. The user fills company and legal-person fields plus
 * a bank card and reserved phone, requests an SMS code, and then submits everything for
 * verification through CertHttpClient.entAndBankVerify. Its answer arrives in onAuthResult, and on
 * success the spi extra decides between moving to the PIN screen and sending a certificate
 * application right away. That application answers through onNetworkSuccess or onNetworkFailure,
 * and both end in applyComplete. judgeInputInfo copies the typed values into the String fields,
 * and onAuthResult relies on what it captured.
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
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.listener.StsValidCodeListener;
import com.ixnetia.sts.cert.CompanyCertApplier;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsCompanyInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;
import com.ixnetia.sts.view.custom.StsValidCodeButton;

import java.util.HashMap;

/**
 * Collects company and legal-person details plus an SMS code and submits them for verification.
 * Success, failure and cancel are all reported through CompanyCertApplier's listener, and
 * the screen then closes.
 */
public class CompanyAuthActivity extends StsBaseActivity implements
        StsAuthListener, NetworkCallback, StsValidCodeListener, View.OnClickListener
{
    /**
     * This is a required intent extra, since onCreate reads its fields without a null check. It is
     * updated after verification and then handed on to the PIN screen or the final result.
     */
    public StsCompanyInfo stsCompanyInfo;
    public String appKey;
    public String secretKey;

    public EditText etCompanyName;
    public EditText etCompanyNum;
    public EditText etIdCardName;
    public EditText etIdCardNum;
    public EditText etBankCard;
    public EditText etPhoneNum;
    public EditText etValidCode;

    public StsValidCodeButton tvValidCode;

    public TextView btnConfirm;

    /**
     * Only the value "1" sends a successful verification to the PIN screen. Any other value,
     * including null, applies for the certificate from this screen.
     */
    public String spi;

    /**
     * judgeInputInfo refills these on every code or confirm press, even when a later check fails.
     * They are read after the server responds, so they hold the values from the most recent press.
     */
    public String companyName;
    public String companyNum;
    public String idCardName;
    public String idCardNum;
    public String bankCard;
    public String phoneNum;
    public String useId;

    public TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sts_activity_company_auth);

        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        stsCompanyInfo = (StsCompanyInfo) getIntent().getSerializableExtra("stsCompanyInfo");
        useId = getIntent().getStringExtra("useId");
        spi = getIntent().getStringExtra("spi");

        tvTitle = findViewById(R.id.tv_title);

        etCompanyName = findViewById(R.id.et_company_name);
        etCompanyNum = findViewById(R.id.et_company_num);
        etIdCardName = findViewById(R.id.et_id_card_name);
        etIdCardNum = findViewById(R.id.et_id_card_num);
        etBankCard = findViewById(R.id.et_bank_card);
        etPhoneNum = findViewById(R.id.et_phone_num);
        etValidCode = findViewById(R.id.et_valid_code);

        findViewById(R.id.iv_back).setOnClickListener(this);

        tvValidCode = findViewById(R.id.tv_valid_code);
        tvValidCode.setOnClickListener(this);

        btnConfirm = findViewById(R.id.tv_confirm);
        btnConfirm.setOnClickListener(this);

        // Fields the caller already supplied are shown and locked so they cannot be edited. The
        // bank card, phone and SMS code are always typed by the user.
        if (!TextUtils.isEmpty(stsCompanyInfo.companyName))
        {
            etCompanyName.setText(stsCompanyInfo.companyName);
            etCompanyName.setEnabled(false);
            etCompanyName.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.companyNo))
        {
            etCompanyNum.setText(stsCompanyInfo.companyNo);
            etCompanyNum.setEnabled(false);
            etCompanyNum.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.userName))
        {
            etIdCardName.setText(stsCompanyInfo.userName);
            etIdCardName.setEnabled(false);
            etIdCardName.setClickable(false);
        }
        if (!TextUtils.isEmpty(stsCompanyInfo.cardNum))
        {
            etIdCardNum.setText(stsCompanyInfo.cardNum);
            etIdCardNum.setEnabled(false);
            etIdCardNum.setClickable(false);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The theme color is applied in onStart rather than onCreate, so a color changed in the
        // cache shows when the screen returns to the foreground.
        int themeColor = StsCacheUtil.getThemeColor(this);

        tvTitle.setBackgroundColor(themeColor);
        tvValidCode.setTextColor(themeColor);

        GradientDrawable confirm = new GradientDrawable();
        confirm.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        confirm.setColor(themeColor);

        btnConfirm.setBackground(confirm);
    }

    @Override
    public void onValidCodeResult(int resultCode, String msg)
    {
        // Only a successful send starts the button's countdown and moves focus to the code field.
        // The server message is shown in both cases.
        if (resultCode == StsCodeTable.rtnCode_success)
        {
            tvValidCode.start();
            etValidCode.requestFocus();
        }
        else
        {
            tvValidCode.init();
        }
        showToast(msg);
    }

    @Override
    public void onNetworkSuccess(int resultCode, String msg)
    {
        // Both network outcomes take the same route, and only the resultCode passed through tells
        // the caller which one happened.
        applyComplete(resultCode, msg);
    }

    @Override
    public void onNetworkFailure(int resultCode, String msg)
    {
        applyComplete(resultCode, msg);
    }

    private void applyComplete(int resultCode, String msg)
    {
        // Whatever the cache holds for useId at this moment is attached to the result, regardless
        // of the result code.
        String encCert = StsCacheUtil.getEncCert(this, useId);
        String signCert = StsCacheUtil.getSignCert(this, useId);
        StsCertInfo stsCertInfo = StsCacheUtil.getSignCertInfo(this, useId);
        ApplyCertResult applyCertResult = new ApplyCertResult(resultCode,
                                                              msg,
                                                              encCert,
                                                              signCert,
                                                              stsCertInfo,
                                                              stsCompanyInfo);
        // listener must be set before this screen runs, because it is called without a
        // check.
        CompanyCertApplier.getInstance().listener.applyCertCallBack(applyCertResult);
        finish();
    }

    @Override
    public void onAuthResult(int resultCode, String msg, String responseJson)
    {
        if (resultCode == StsCodeTable.rtnCode_success)
        {
            // The verified input replaces what the caller passed, for both the PIN page and the request.
            stsCompanyInfo.companyName = companyName;
            stsCompanyInfo.companyNo = companyNum;
            stsCompanyInfo.userName = idCardName;
            stsCompanyInfo.cardNum = idCardNum;
            if ("1".equals(spi))
            {
                Intent intent = new Intent(this, StsInputPinActivity.class);
                intent.putExtra("stsCompanyInfo", stsCompanyInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", useId);
                intent.putExtra("certType", StsConTable.cert_type_company);
                // The server's responseJson travels as uniqueMark, the same value the direct path
                // sends as unique_mark.
                intent.putExtra("uniqueMark", responseJson);
                startActivity(intent);
                finish();
            }
            else
            {
                // The phone, email and extension fields come from the caller's stsCompanyInfo, not
                // from the form; the typed reserved phone is used only for the SMS code and the
                // verification. nullToEmpty turns absent values into empty strings. user_name
                // needs no wrapping, because judgeInputInfo already rejected an empty company
                // name.
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("app_key", appKey);
                parameters.put("secret_key", secretKey);
                parameters.put("cert_category", "ENT");
                // The request is built from stsCompanyInfo, which now holds the verified fields.
                parameters.put("user_name", stsCompanyInfo.companyName);
                parameters.put("ent_register_no", nullToEmpty(stsCompanyInfo.companyNo));
                parameters.put("legal_person", nullToEmpty(stsCompanyInfo.userName));
                parameters.put("card_num", nullToEmpty(stsCompanyInfo.cardNum));
                parameters.put("phone_num", nullToEmpty(stsCompanyInfo.phoneNum));
                parameters.put("user_email", nullToEmpty(stsCompanyInfo.userEmail));
                parameters.put("cert_ext2", nullToEmpty(stsCompanyInfo.certExt2));
                parameters.put("cert_ext3", nullToEmpty(stsCompanyInfo.certExt3));
                parameters.put("cert_ext4", nullToEmpty(stsCompanyInfo.certExt4));
                parameters.put("phone_info",
                               StsBaseUtil.getDeviceIdentification(this));
                parameters.put("version", StsConTable.sdk_version);
                parameters.put("equipment_type", "android");
                parameters.put("unique_mark", responseJson);
                parameters.put("nonce", StsBaseUtil.getRandomNumber());
                parameters.put("time", String.valueOf(System.currentTimeMillis()));
                parameters.put("ci", "a");
                CertHttpClient.applyCert(this, useId, parameters, this);
            }
        }
        else
        {
            // The screen stays open so the user can correct the fields and submit again.
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back reports a cancel code to the listener and closes without calling super. The back
        // arrow routes here too.
        ApplyCertResult applyCertResult =
                new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消");
        CompanyCertApplier.getInstance().listener.applyCertCallBack(applyCertResult);
        finish();
    }

    /**
     * Stores each trimmed field first, then checks them in on-screen order and shows a toast for
     * the first empty one. Only emptiness is checked, not format, and the SMS code is checked
     * separately by the confirm branch.
     */
    private boolean judgeInputInfo()
    {
        companyName = etCompanyName.getText().toString().trim();
        companyNum = etCompanyNum.getText().toString().trim();
        idCardName = etIdCardName.getText().toString().trim();
        idCardNum = etIdCardNum.getText().toString().trim();
        bankCard = etBankCard.getText().toString().trim();
        phoneNum = etPhoneNum.getText().toString().trim();

        if (TextUtils.isEmpty(companyName))
        {
            showToast("请输入企业名称！");
            return false;
        }
        if (TextUtils.isEmpty(companyNum))
        {
            showToast("请输入统一社会信用代码！");
            return false;
        }
        if (TextUtils.isEmpty(idCardName))
        {
            showToast("请输入真实姓名！");
            return false;
        }
        if (TextUtils.isEmpty(idCardNum))
        {
            showToast("请输入身份证号！");
            return false;
        }
        if (TextUtils.isEmpty(bankCard))
        {
            showToast("请输入银行卡号！");
            return false;
        }
        if (TextUtils.isEmpty(phoneNum))
        {
            showToast("请输入银行预留手机号码！");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_back)
        {
            onBackPressed();
        }
        else if (id == R.id.tv_valid_code)
        {
            if (judgeInputInfo())
            {
                tvValidCode.init();

                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("app_key", appKey);                                       //APPKEY
                parameters.put("secret_key", secretKey);                                 //APP密钥
                parameters.put("version", StsConTable.sdk_version);                //版本号
                parameters.put("msg_type", "2");                                         //验证码业务类型
                parameters.put("phone", phoneNum);            //手机号码
                parameters.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                parameters.put("equipment_type", "android");                             //设备类型
                parameters.put("nonce", StsBaseUtil.getRandomNumber());                            //随机数
                parameters.put("time", String.valueOf(System.currentTimeMillis()));     //毫秒时间

                // The reply arrives in onValidCodeResult.
                CertHttpClient.validCode(this, parameters, this);
            }
        }
        else if (id == R.id.tv_confirm)
        {
            if (judgeInputInfo())
            {
                String validCode = etValidCode.getText().toString().trim();
                // The code must be exactly six characters; a five- or seven-character code gets
                // the same prompt and nothing is sent.
                if (TextUtils.isEmpty(validCode) || validCode.length() != 6)
                {
                    showToast("请输入短信验证码！");
                }
                else
                {
                    HashMap<String, String> parameters = new HashMap<>();
                    parameters.put("app_key", appKey);                                       //APPKEY
                    parameters.put("secret_key", secretKey);                                 //APP密钥
                    parameters.put("ent_name", companyName);       //企业名称
                    parameters.put("szhyh", companyNum);              //统一社会信用代码
                    parameters.put("user_name", idCardName);                     //用户姓名
                    parameters.put("id_card", idCardNum);                //身份证号
                    parameters.put("bank_card", bankCard);              //银行卡号
                    parameters.put("phone", phoneNum);                  //手机号码
                    parameters.put("verify_code", validCode);           //手机验证码
                    parameters.put("version", StsConTable.sdk_version);                  //版本号
                    parameters.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                    parameters.put("equipment_type", "android");                             //设备类型
                    parameters.put("nonce", StsBaseUtil.getRandomNumber());                              //随机数
                    parameters.put("time", String.valueOf(System.currentTimeMillis()));      //毫秒时间

                    // The reply arrives in onAuthResult, which continues to the PIN screen or to
                    // the certificate request.
                    CertHttpClient.entAndBankVerify(this, parameters, this);
                }
            }
        }
    }
}
