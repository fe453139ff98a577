/*
 * Runs one signing pass for a scanned business-registration request. It makes sure a user is
 * logged in, fetches a certificate or applies for one, asks the presenter for the data to sign,
 * signs it through CertService and uploads the signature. Each step ends in a callback on this
 * activity that starts the next one, so control moves through getCert, requestSignData, certSign,
 * uploadSignResult and then finish. The fields url, params, phoneParam, serverUrl, signCert and
 * userInfo carry state between those callbacks. typeRequest and typeUpload tell the presenter's
 * two kinds of reply apart in onQueryResult.
 */
package com.ixnetia.enterprise.cloud.shield.ui.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.SerializableMap;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.listener.OnCertSignResult;
import com.ixnetia.sts.listener.OnGetCertResult;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.models.StsUserInfo;

import app.callback.ErrorCallback;
import app.presenter.SignPresenter;
import cert.ui.callback.QueryResultCallback;
import cert.net.request.CertApi;
import app.ui.scan.binding.ProvincialGongShangSignHolder;
import auth.biometric.CertService;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * des: 工商全程电子化签名页面
 */
public class ProvincialGongShangSignActivity extends BaseActivity implements
        QueryResultCallback, OnCertSignResult, OnApplyCertResult, OnGetCertResult, ErrorCallback, OnSignImgResult {

    @BindView(R.id.tv_push_msg)
    public TextView tvPushMsg;
    @BindView(R.id.btn_push_ok)
    public Button btnPushOk;

    @Inject
    public SignPresenter presenter;

    public Unbinder unbinder;
    public String url;
    public String signType;
    public String signCert;
    /**
     * Counts data-query retries after a "405" reply. It is reset to 0 each time a grade-3
     * certificate starts a new request.
     */
    public int queryCount;
    public String phoneParam;
    public HashMap<String, String> params;
    /**
     * Upload address from the "200" query reply. certSignCallBack hands it to uploadSignResult, so
     * it belongs to the current pass.
     */
    public String serverUrl;

    public final int typeRequest = 1;
    public final int typeUpload = 2;

    /**
     * Request code for the login screen. onActivityResult restarts signing only for this code
     * together with RESULT_OK.
     */
    public final int requestLogin = 0x03;

    /**
     * Re-read from App on every startSign. The callbacks read phoneNum and grade from it without a
     * null check, and the certificate fetch that starts them runs only when it is non-null.
     */
    public UserInfo userInfo;

    @OnClick({R.id.btn_push_ok, R.id.btn_back})
    public void OnBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_push_ok:
                startSign(true);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push);

        unbinder = ButterKnife.bind(this);
        component.inject(this);
        presenter.setView(this);

        Intent intent = getIntent();
        // The launching intent must carry a SerializableMap under "serializableMap". Its map is
        // sent with both the data request and the upload, and "pn" is forwarded to certSign as the
        // phone parameter.
        params = ((SerializableMap) intent.getSerializableExtra("serializableMap")).map;
        phoneParam = params.get("pn");
        url = intent.getStringExtra("url");

        // Sign type "4" is passed unchanged to every certSign call from this screen.
        signType = "4";
        tvPushMsg.setText("你正在进行工商全程电子化签名操作");
        btnPushOk.setText("确认签名");

        // With false this only checks the login and opens LoginActivity if no user is cached. The
        // certificate is fetched later, when the user taps the confirm button.
        startSign(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.clearView();
    }

    @Override
    public void onQueryResult(int type, HashMap<String, String> result) {
        if (type == typeRequest) {
            // rtnCode "200" carries the business data to sign and the address for the upload, and
            // signing proceeds with the cached user's phone number.
            if ("200".equals(result.get("rtnCode"))) {
                String bizData = result.get("data");
                serverUrl = result.get("url");
                CertService.certSign(this, userInfo.phoneNum, bizData, signType, phoneParam, this);
            } else if ("315".equals(result.get("rtnCode"))) {
                showToast("315 数据异常，请联系客服");
            } else if ("405".equals(result.get("rtnCode"))) {
                // Worked count: the first "405" raises queryCount from 0 to 1 and retries, and the
                // tenth raises it to 10. The eleventh reaches this check, so at most ten retries
                // run before the timeout toast.
                if (queryCount == 10) {
                    showToast("查询数据超时");
                    return;
                }
                queryCount++;

                showLoading("查询数据中···");
                // The retry is handed to a ProvincialGongShangSignHolder built with this activity
                // and run on a new thread.
                new Thread(new ProvincialGongShangSignHolder(ProvincialGongShangSignActivity.this)).start();
            } else if ("407".equals(result.get("rtnCode"))) {
                CertService.getSignImg(this, userInfo.phoneNum, this);
            }
        } else if (type == typeUpload) {
            // The upload reply closes the screen whatever its rtnCode.
            finish();
        }
    }

    @Override
    public void onError(int code, String message) {
        showToast(message);
    }

    @Override
    public void onQueryError(int type) {
        finish();
    }

    @Override
    public void certSignCallBack(CertSignResult certSignResult) {
        if (certSignResult.resultCode == 1) {
            // resultCode 1 means the data was signed. The signature and its certificate go to the
            // upload, tagged typeUpload so the reply reaches the finish branch.
            presenter.uploadSignResult(typeUpload, this, params, certSignResult.signData, certSignResult.signCert, serverUrl);
        } else {
            showToast(certSignResult.resultMsg);
        }
    }

    @Override
    public void applyCertCallBack(ApplyCertResult applyCertResult) {
        // 10503 is handled like success, so the returned certificate is used for the grade
        // upgrade. The name and card number overwrite the cached user only when the SDK returns
        // user info.
        if (applyCertResult.resultCode == 1 || applyCertResult.resultCode == 10503) {
            StsUserInfo stsUserInfo = applyCertResult.stsUserInfo;
            if (stsUserInfo != null) {
                userInfo.idCardName = stsUserInfo.userName;
                userInfo.idCardNum = stsUserInfo.cardNum;
            }
            CertApi.requestGradeUpgrade(this, applyCertResult.signCert, userInfo, "",this);
        } else {
            showToast(applyCertResult.resultMsg);
        }
    }

    @Override
    public void getCertCallBack(GetCertResult getCertResult) {
        if (getCertResult.resultCode == 1) {
            // Only grade-3 users request sign data. Any other grade triggers a grade upgrade, and
            // the user has to tap confirm again.
            if (userInfo.grade == 3) {
                signCert = getCertResult.signCert;
                queryCount = 0;
                // This first request sends no image and passes "putData" as the last argument.
                // getSignImgCallBack sends the image and an empty string there instead.
                presenter.requestSignData(typeRequest, this, params, url, userInfo.phoneNum, "", signCert, "putData");
            } else {
                showToast("您的等级有误，已刷新，请重试");
                CertApi.requestGradeUpgrade(this, getCertResult.signCert, userInfo, "",this);
            }
        } else if (getCertResult.resultCode == 10502) {
            // 10502 means no certificate exists yet, so one is applied for and applyCertCallBack
            // carries the flow on.
            showToast("您的操作需要使用数字证书，请先申请证书");
            CertService.applyCert(this, userInfo, this);
        } else {
            showToast(getCertResult.resultMsg);
        }
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        if (signImgResult.resultCode == 1) {
            if (signImgResult.signImg != null) {
                // NO_WRAP keeps the Base64 text on one line, so the request value contains no
                // newline characters.
                String imgBase64 = Base64.encodeToString(signImgResult.signImg, 0, signImgResult.signImg.length, Base64.NO_WRAP);
                presenter.requestSignData(typeRequest, this, params, url, userInfo.phoneNum, imgBase64, signCert, "");
            } else {
                showToast("缓存图片出错，请点击“我的 -> 数字证书 -> 设置签名图片”进行设置");
            }
        } else {
            showToast(signImgResult.resultMsg);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, whatever the request code, closes the screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestLogin) {
                startSign(true);
            }
        } else {
            finish();
        }
    }

    /**
     * Always reloads the cached user. With no user it opens login, and onActivityResult resumes
     * with fetchCert true; otherwise it fetches the certificate only when fetchCert is true.
     */
    public final void startSign(boolean fetchCert) {
        userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            startActivityForResult(new Intent(this, LoginActivity.class), requestLogin);
        } else {
            if (fetchCert) CertService.getCert(ProvincialGongShangSignActivity.this, userInfo.phoneNum, this);
        }
    }
}
