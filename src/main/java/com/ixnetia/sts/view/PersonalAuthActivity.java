/*
 * Runs a personal certificate application: it reads the caller's parameters from the launching
 * intent, then runs bank-card verification, face verification, or bank followed by face. Each
 * verification screen is started for a result. onActivityResult chains bank to face when bothAuth
 * is set, copies the identity fields a screen returns into stsUserInfo, and carries the returned
 * uniqueMark forward. It then either hands off to StsInputPinActivity or submits the certificate
 * request itself. Cancel, missing data, missing face parameters and the network reply all report
 * through ApplyCertManager's callback and then finish; the PIN hand-off finishes without reporting
 * here.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.callback.NetworkCallback;
import com.ixnetia.sts.cert.ApplyCertManager;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsCertInfo;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * 个人证书申请功能入口页面
 */
@SuppressWarnings("PointlessBooleanExpression")
public class PersonalAuthActivity extends StsBaseActivity
        implements View.OnClickListener, NetworkCallback {

    /**
     * Values copied from the launching intent; a non-empty pin lets the "1" spi path skip the PIN
     * screen.
     */
    public String appKey, secretKey, useId, spi, pin;
    public StsUserInfo stsUserInfo;
    /**
     * Request codes that tell onActivityResult which verification screen returned.
     */
    public final int RequestCode_Bank = 0x01;
    public final int RequestCode_Face = 0x02;
    public TextView tvTitle;
    /**
     * bothAuth means run bank verification, then face verification; biometricFlag is stored next
     * to the PIN when one is supplied.
     */
    public boolean bothAuth, biometricFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_personal_auth);
        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        useId = getIntent().getStringExtra("useId");
        spi = getIntent().getStringExtra("spi");
        // Mode selector: "1" means bank only and "2" means face only; any other value falls
        // through to the bothAuth check or to manual choice by icon.
        String authType = getIntent().getStringExtra("at");
        bothAuth = getIntent().getBooleanExtra("bothAuth", false);
        pin = getIntent().getStringExtra("pin");
        biometricFlag = getIntent().getBooleanExtra("biometricFlag", false);

        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);

        ImageView mIvBank = findViewById(R.id.iv_bank);
        ImageView mIvFace = findViewById(R.id.iv_face);

        //只有银联
        if ("1".equals(authType)) {
            // Cleared so that onActivityResult never chains a face step after this bank-only
            // result.
            bothAuth = false;
            mIvBank.setOnClickListener(this);
            mIvFace.setVisibility(View.GONE);

            // Started at once; the icon listener stays set so the user can start again after
            // backing out of the bank screen.
            bankAuth();
            return;
        }

        //只有人脸
        if ("2".equals(authType)) {
            bothAuth = false;
            mIvBank.setVisibility(View.GONE);
            mIvFace.setOnClickListener(this);

            // The mark is empty because no bank step comes before face-only verification.
            faceAuth("");
            return;
        }

        //银联+人脸
        if (this.bothAuth) {
            // The face parameters are checked before the bank step starts, so the user is not sent
            // through bank verification only to fail when face verification begins.
            String licenseID = StsCacheUtil.getFaceLicenseID(this);
            String faceLicenseFileName = StsCacheUtil.getFaceLicenseFileName(this);
            if (TextUtils.isEmpty(licenseID) || TextUtils.isEmpty(faceLicenseFileName)) {
                ApplyCertResult certResult = new ApplyCertResult(10511, "未初始化人脸识别参数");
                ApplyCertManager.getInstance().callback.applyCertCallBack(certResult);
                finish();
                return;
            }

            bankAuth();
        }

        // Reached in the combined mode and when neither mode nor bothAuth applies; in the second
        // case nothing starts on its own and the user picks a method by icon.
        mIvBank.setOnClickListener(this);
        mIvFace.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart so the theme colour is applied again each time the page becomes visible.
        tvTitle.setBackgroundColor(StsCacheUtil.getThemeColor(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_bank) {
            bankAuth();
        } else if (id == R.id.iv_face) {
            faceAuth("");
        }
    }

    @Override
    public void onNetworkSuccess(int code, String msg) {
        // Success and failure take the same path; applyComplete passes the code and message
        // through unchanged.
        applyComplete(code, msg);
    }

    @Override
    public void onNetworkFailure(int code, String msg) {
        applyComplete(code, msg);
    }

    @Override
    public void onBackPressed() {
        // Backing out of this page reports a cancel result to the caller, unlike backing out of a
        // verification screen.
        ApplyCertResult certResult = new ApplyCertResult(StsCodeTable.rtnCode_canceled, "用户取消");
        ApplyCertManager.getInstance().callback.applyCertCallBack(certResult);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // When a verification screen is cancelled, this page stays open and reports nothing, so
        // the user can retry by icon or leave with back.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            ApplyCertResult certResult = new ApplyCertResult(StsCodeTable.rtnCode_sdk_data_error, "SDK内部数据传输错误");
            ApplyCertManager.getInstance().callback.applyCertCallBack(certResult);
            finish();
            return;
        }

        StsUserInfo userInfo = (StsUserInfo) data.getSerializableExtra("stsUserInfo");
        String uniqueMark = data.getStringExtra("uniqueMark");

        // First leg of the combined mode: the bank screen's mark goes to the face screen as
        // bankUniqueMark, and the identity fields returned here are not merged yet.
        if (this.bothAuth && requestCode == RequestCode_Bank) {
            faceAuth(uniqueMark);
            return;
        }

        // Only name, card type and card number are taken from the returned info; the caller's
        // other fields are kept.
        if (userInfo != null) {
            stsUserInfo.userName = userInfo.userName;
            stsUserInfo.cardType = userInfo.cardType;
            stsUserInfo.cardNum = userInfo.cardNum;
        }

        // When spi is "1" a PIN is required: with no pin supplied, the PIN screen gets the mark
        // and takes over; otherwise the pin's MD5 and the biometric flag are stored under useId
        // before applying.
        if ("1".equals(spi)) {
            if (TextUtils.isEmpty(pin)) {
                Intent intent = new Intent(this, StsInputPinActivity.class);
                intent.putExtra("stsUserInfo", stsUserInfo);
                intent.putExtra("appKey", appKey);
                intent.putExtra("secretKey", secretKey);
                intent.putExtra("useId", useId);
                intent.putExtra("certType", StsConTable.cert_type_user);
                intent.putExtra("uniqueMark", uniqueMark);
                startActivity(intent);
                finish();
            } else {
                StsCacheUtil.setPIN(this, useId, StsBaseUtil.getMd5Str(pin));
                StsCacheUtil.setFingerprintFlag(this, useId, biometricFlag);
                certApply(uniqueMark);
            }
        } else {
            certApply(uniqueMark);
        }
    }

    /**
     * 银联四要素认证
     */
    private void bankAuth() {
        Intent intent = new Intent(this, PersonalBankActivity.class);
        intent.putExtra("appKey", appKey);
        intent.putExtra("secretKey", secretKey);
        intent.putExtra("stsUserInfo", stsUserInfo);
        startActivityForResult(intent, RequestCode_Bank);
    }

    /**
     * 人脸识别认证
     */
    private void faceAuth(String uniqueMark) {
        String licenseID = StsCacheUtil.getFaceLicenseID(this);
        String faceLicenseFileName = StsCacheUtil.getFaceLicenseFileName(this);
        if (!TextUtils.isEmpty(licenseID) && !TextUtils.isEmpty(faceLicenseFileName)) {
            Intent intent = new Intent(this, PersonalFaceActivity.class);
            intent.putExtra("appKey", appKey);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("stsUserInfo", stsUserInfo);
            intent.putExtra("bankUniqueMark", uniqueMark);
            startActivityForResult(intent, RequestCode_Face);
            return;
        }

        ApplyCertResult certResult = new ApplyCertResult(10511, "未初始化人脸识别参数");
        ApplyCertManager.getInstance().callback.applyCertCallBack(certResult);
        finish();
    }

    /**
     * 证书申请
     */
    private void certApply(String uniqueMark) {
        // Optional contact and extension fields pass through nullToEmpty, while name, card type
        // and card number are sent as held. The time is epoch milliseconds, and the reply arrives
        // through onNetworkSuccess or onNetworkFailure.
        HashMap<String, String> params = new HashMap<>();
        params.put("app_key", appKey);
        params.put("secret_key", secretKey);
        params.put("cert_category", "USER");
        params.put("user_name", stsUserInfo.userName);
        params.put("card_type", stsUserInfo.cardType);
        params.put("card_num", stsUserInfo.cardNum);
        params.put("phone_num", nullToEmpty(stsUserInfo.phoneNum));
        params.put("user_city", nullToEmpty(stsUserInfo.userCity));
        params.put("user_email", nullToEmpty(stsUserInfo.userEmail));
        params.put("cert_ext2", nullToEmpty(stsUserInfo.certExt2));
        params.put("cert_ext3", nullToEmpty(stsUserInfo.certExt3));
        params.put("cert_ext4", nullToEmpty(stsUserInfo.certExt4));
        params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
        params.put("version", StsConTable.sdk_version);
        params.put("equipment_type", "android");
        params.put("unique_mark", uniqueMark);
        params.put("nonce", StsBaseUtil.getRandomNumber());
        params.put("time", String.valueOf(System.currentTimeMillis()));
        params.put("ci", "a");

        CertHttpClient.applyCert(this, useId, params, this);
    }

    private void applyComplete(int certRetCode, String certRetMsg) {
        // Cached certificates for useId are read whatever the return code is, and are bundled with
        // the code, message and stsUserInfo into the single result.
        String encCert = StsCacheUtil.getEncCert(this, useId);
        String signCert = StsCacheUtil.getSignCert(this, useId);
        StsCertInfo certInfo = StsCacheUtil.getSignCertInfo(this, useId);
        ApplyCertResult certResult = new ApplyCertResult(certRetCode, certRetMsg,
                encCert, signCert, certInfo, stsUserInfo);
        ApplyCertManager.getInstance().callback.applyCertCallBack(certResult);
        finish();
    }
}
