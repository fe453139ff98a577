/*
 * Runs the signing screen for scanned sign requests whose sign type depends on the push type. It
 * reads the parameters, checks the user and certificate, requests sign data through
 * TokenSignPresenter, signs it with CertService.certSign and uploads the result. The flag chooses
 * how a signature image is supplied. The signRequestCode reply to onQueryResult brings the content
 * id and certUrl, the closeRequestCode reply finishes the screen, and certSignCallBack uploads to
 * the certUrl stored by the earlier reply.
 */
package com.ixnetia.enterprise.cloud.shield.ui.scan;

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
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CertSignResult;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.models.StsUserInfo;

import cert.net.request.CertApi;
import app.callback.ErrorCallback;
import app.presenter.TokenSignPresenter;
import cert.ui.callback.QueryResultCallback;
import auth.biometric.CertService;

import java.util.HashMap;

import javax.inject.Inject;

public class CertSignActivity
        extends BaseActivity
        implements QueryResultCallback,
        OnCertSignResult,
        OnApplyCertResult,
        ErrorCallback,
        OnSignImgResult
{

    /**
     * Injected in onCreate, attached to this activity as its view there, and detached in
     * onDestroy.
     */
    @Inject
    public TokenSignPresenter presenter;

    @BindView(R.id.tv_push_msg)
    public TextView tvPushMsg;
    @BindView(R.id.btn_push_ok)
    public Button btnPushOk;

    public Unbinder unbinder;

    /**
     * signRequestCode tags the sign-data request that continues into certSign, and
     * closeRequestCode tags the upload that closes the screen.
     */
    public final int signRequestCode = 1;
    public final int closeRequestCode = 2;
    public final int loginRequestCode = 3;

    public String serviceCode;

    /**
     * Taken from the map on each load and may be null; it chooses how the signature image is
     * supplied.
     */
    public String flag;
    public String url;
    /**
     * Set from the "url" entry of the sign-data reply and used as the upload target.
     */
    public String certUrl;
    /**
     * Set only in loadFromIntent from the push type, and not initialised here.
     */
    public String signType;
    public UserInfo userInfo;
    public HashMap<String, String> paramMap;

    @OnClick({R.id.btn_push_ok, R.id.img_back})
    public void OnBtnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_push_ok:
                proceedWithUser(true);
                break;
        }
    }

    /**
     * 从Intent里读取参数
     *
     * @param intent 待读取内容的Intent
     */
    public final void loadFromIntent(Intent intent) {
        SerializableMap serializableMap = (SerializableMap) intent.getSerializableExtra("serializableMap");
        paramMap = serializableMap.map;
        url = intent.getStringExtra("url");
        // The push type decides the sign type below and is not kept anywhere else.
        String pushType = paramMap.get("type");
        serviceCode = paramMap.get("pn");
        flag = paramMap.get("flag");

        btnPushOk.setText("确认");
        tvPushMsg.setText("签名");

        // Push type "3" maps to sign type "3" and "5" maps to "4"; any other value, null included,
        // leaves signType as it was, which is null on the first load.
        if ("3".equals(pushType)) {
            signType = "3";
        } else if ("5".equals(pushType)) {
            signType = "4";
        }

        // With afterLogin false a ready user waits for the confirm tap, while other users are
        // redirected at once.
        proceedWithUser(false);
    }

    /**
     * 根据用户当前信息进行一次跳转
     * @param afterLogin 是否立即发起证书操作
     */
    public final void proceedWithUser(boolean afterLogin){
        // Re-read on every call, and the later callbacks depend on this copy.
        userInfo = App.getInstance().getUserInfo();
        if (userInfo == null) {
            Intent intent = new Intent(CertSignActivity.this, LoginActivity.class);
            startActivityForResult(intent, loginRequestCode);
        } else {
            // Grade 3 and a stored certificate are both required before anything is signed.
            if (userInfo.grade == 3 && CertService.hasCert(CertSignActivity.this, userInfo.phoneNum)) {
                if(afterLogin){
                    // Flag "2" goes through getSignImg and "3" through the handwriting
                    // pad. Any other value, null included, requests sign data with "" as the
                    // image.
                    if("2".equals(flag)){
                        //签名
                        CertService.getSignImg(CertSignActivity.this, userInfo.phoneNum,CertSignActivity.this);
                    }else{
                        if("3".equals(flag)){
                            // Tells the user that the handwriting pad rotates, so the phone can be
                            // held sideways.
                            showToast("手写面板支持自动旋转，将手机横向持握即可");
                            CertService.startHandwritingSign(CertSignActivity.this, CertSignActivity.this);
                        }else{
                            // The two empty trailing arguments mean the sign-data request carries
                            // no image.
                            presenter.requestTokenSignData(signRequestCode, CertSignActivity.this, paramMap, url, userInfo.phoneNum, "", "");
                        }
                    }
                }
            } else {
                // Unlike the login screen, this screen explains with a toast before starting
                // certificate application.
                showToast("您的操作需要使用数字证书，请先申请证书");
                CertService.applyCert(CertSignActivity.this,userInfo,CertSignActivity.this);
            }
        }
    }

    @Override
    public void certSignCallBack(CertSignResult result) {
        if (result.resultCode == 1) {
            // Uploads to certUrl from the sign-data reply, not to the url from the intent.
            presenter.uploadTokenSignResult(closeRequestCode, this, paramMap, result.signData, result.signCert, result.token, certUrl);
        } else if (result.resultCode == 10502) {
            // On 10502 the certificate is applied for again, using the user read in the last
            // check.
            CertService.applyCert(CertSignActivity.this, userInfo, this);
        } else {
            showToast(result.resultMsg);
        }
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        if (signImgResult.resultCode == 1) {
            byte[] img = signImgResult.signImg;
            if (img != null) {
                // NO_WRAP gives a single line; for example, 6 image bytes become 8 Base64
                // characters.
                String imgBase64 = Base64.encodeToString(img, 0, img.length, Base64.NO_WRAP);
                presenter.requestTokenSignData(signRequestCode, this, paramMap, url, userInfo.phoneNum, "", imgBase64);
            } else {
                // A success result without image bytes sends nothing and tells the user to set a
                // signature image.
                showToast("缓存图片出错，请点击“我的 -> 数字证书 -> 设置签名图片”进行设置");
            }
        } else {
            showToast(signImgResult.resultMsg);
        }
    }

    @Override
    public void applyCertCallBack(ApplyCertResult applyCertResult) {
        int resultCode = applyCertResult.resultCode;
        // Codes 1 and 10503 both lead to the grade upgrade; any other code shows its message.
        if(resultCode == 1 || resultCode == 10503){

            StsUserInfo stsUserInfo = applyCertResult.stsUserInfo;
            // The name and ID number are copied into userInfo before it is sent for the upgrade.
            if(stsUserInfo!=null){
                userInfo.idCardName = stsUserInfo.userName;
                userInfo.idCardNum = stsUserInfo.cardNum;
            }

            CertApi.requestGradeUpgrade(CertSignActivity.this, applyCertResult.signCert, userInfo, "", this);
        } else {
            showToast(applyCertResult.resultMsg);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_confirm);
        unbinder = ButterKnife.bind(this);
        // The views and presenter must be ready before loadFromIntent, which uses both.
        activityComponent.inject(this);
        presenter.setView(this);
        loadFromIntent(getIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled login does nothing further.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == loginRequestCode) {
            // After a successful login, signing starts directly with afterLogin true.
            proceedWithUser(true);
        }
    }

    @Override
    public void onQueryResult(int code, HashMap<String, String> result) {
        if (code == signRequestCode) {
            // Only rtnCode "200" leads to certSign; "315" shows a toast, and any other code is
            // ignored.
            if ("200".equals(result.get("rtnCode"))) {
                String cid = result.get("data");
                certUrl = result.get("url");
                // Signs the content id from "data" with the push-type sign type and the "pn"
                // service code.
                CertService.certSign(this, userInfo.phoneNum, cid, signType, serviceCode, this);
            } else if ("315".equals(result.get("rtnCode"))) {
                showToast("315 数据异常，请联系客服");
            }
        } else if (code == closeRequestCode) {
            finish();
        }
    }

    @Override
    public void onQueryError(int code) {
        // Any query error, sign-data or upload, ends the screen.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads everything, and signType is recomputed only when the push type
        // is "3" or "5".
        loadFromIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        presenter.clearView();
    }

    @Override
    public void onError(int code, String message) {
        // Upgrade errors only show a toast and leave the screen open.
        showToast(message);
    }
}
