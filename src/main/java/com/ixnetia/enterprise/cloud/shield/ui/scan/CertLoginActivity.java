/*
 * Drives a certificate-login confirmation screen that opens with a serialized parameter map and a
 * URL. loadFromIntent fills the shared fields (paramMap, url, serviceCode, qcId, signType) and
 * then calls proceedWithUser. That method sends a missing user to LoginActivity and a user without
 * grade 3 or a stored certificate into certificate application; otherwise it waits for the confirm
 * button before calling CertService.certLogin. A successful login result is uploaded through
 * TokenSignPresenter under closeRequestCode, and onQueryResult with that code closes the screen.
 * onCreate must bind the views and inject the presenter before loadFromIntent runs, because
 * loadFromIntent writes to both views.
 */
package com.ixnetia.enterprise.cloud.shield.ui.scan;

import android.content.Intent;
import android.os.Bundle;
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
import com.ixnetia.sts.listener.OnCertLoginResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.CertLoginResult;
import com.ixnetia.sts.models.StsUserInfo;

import cert.net.request.CertApi;
import app.callback.ErrorCallback;
import app.presenter.TokenSignPresenter;
import cert.ui.callback.QueryResultCallback;
import auth.biometric.CertService;

import java.util.HashMap;

import javax.inject.Inject;

public class CertLoginActivity
        extends BaseActivity
        implements QueryResultCallback,
        OnApplyCertResult,
        OnCertLoginResult,
        ErrorCallback
{

    /**
     * Injected by activityComponent in onCreate, then given this activity as its view; onDestroy
     * clears that view again.
     */
    @Inject
    public TokenSignPresenter presenter;

    @BindView(R.id.tv_push_msg)
    public TextView tvPushMsg;
    @BindView(R.id.btn_push_ok)
    public Button btnPushOk;

    public Unbinder unbinder;

    /**
     * Passed with the token upload, and onQueryResult finishes the screen only when this value
     * comes back; loginRequestCode marks the LoginActivity result in onActivityResult.
     */
    public final int closeRequestCode = 2;
    public final int loginRequestCode = 3;

    /**
     * Read from the "pn" key and passed to certLogin as the service code.
     */
    public String serviceCode;

    public String qcId;
    public String url;
    public String signType;
    /**
     * Re-read from App on every proceedWithUser call, so the certificate callbacks work on the
     * copy from the most recent call.
     */
    public UserInfo userInfo;
    public HashMap<String, String> paramMap ;

    @OnClick({R.id.btn_push_ok, R.id.img_back})
    public void OnBtnClick(View view) {
        // Back only closes the screen, while confirm runs proceedWithUser with afterLogin true so
        // that the certificate login actually starts.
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
        // The map stored under "serializableMap" carries every scan parameter, and the target URL
        // comes as a separate string extra.
        SerializableMap serializableMap = (SerializableMap) intent.getSerializableExtra("serializableMap");
        paramMap = serializableMap.map;
        url = intent.getStringExtra("url");
        serviceCode = paramMap.get("pn");
        qcId = paramMap.get("qcid");
        // Login always uses sign type "3", whatever the map contains.
        signType = "3";
        btnPushOk.setText("确认");
        tvPushMsg.setText("登录");

        // With afterLogin false, a ready user (grade 3 with a certificate) only sees the confirm
        // screen; users who are missing or not ready are redirected at once.
        proceedWithUser(false);
    }

    /**
     * 根据用户当前信息进行一次跳转
     * @param afterLogin 是否立即发起证书操作
     */
    public final void proceedWithUser(boolean afterLogin){
        userInfo = App.getInstance().getUserInfo();
        // Without a stored user the login screen opens, and its result returns through
        // onActivityResult under loginRequestCode.
        if (userInfo == null) {
            Intent intent = new Intent(CertLoginActivity.this, LoginActivity.class);
            startActivityForResult(intent, loginRequestCode);
        }else {
            // Both conditions are needed, so a grade-2 user who holds a certificate still goes to
            // applyCert.
            if(userInfo.grade == 3 && CertService.hasCert(CertLoginActivity.this,userInfo.phoneNum)){
                // When afterLogin is false this branch does nothing and waits for the confirm tap.
                if(afterLogin){
                    CertService.certLogin(CertLoginActivity.this, userInfo.phoneNum, qcId, signType, serviceCode, CertLoginActivity.this);
                }
            }else {
                CertService.applyCert(this, userInfo, this);
            }
        }
    }


    @Override
    public void certLoginCallBack(CertLoginResult result) {
        // Code 1 uploads the returned signData, signCert and token together with the scan
        // parameters and url; the closeRequestCode tag makes the reply finish the screen.
        if (result.resultCode == 1) {
            presenter.uploadTokenSignResult(closeRequestCode, this, paramMap, result.signData, result.signCert, result.token, url);
        } else if (result.resultCode == 10502) {
            CertService.applyCert(CertLoginActivity.this, userInfo, this);
        } else {
            showToast(result.resultMsg);
        }
    }

    @Override
    public void applyCertCallBack(ApplyCertResult applyCertResult) {
        int resultCode = applyCertResult.resultCode;
        // Codes 1 and 10503 both continue to the grade upgrade; any other code only shows its
        // message.
        if(resultCode == 1 || resultCode == 10503){

            StsUserInfo stsUserInfo = applyCertResult.stsUserInfo;
            // The returned name and ID number are copied into userInfo before it goes into the
            // upgrade request.
            if(stsUserInfo!=null){
                userInfo.idCardName = stsUserInfo.userName;
                userInfo.idCardNum = stsUserInfo.cardNum;
            }

            // The new signCert is sent with an empty fourth argument; this activity is the
            // ErrorCallback, so failures show as a toast in onError.
            CertApi.requestGradeUpgrade(CertLoginActivity.this, applyCertResult.signCert, userInfo, "", this);
        } else {
            showToast(applyCertResult.resultMsg);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_confirm);
        // Binding must come before loadFromIntent, which sets the button and message text.
        unbinder = ButterKnife.bind(this);
        activityComponent.inject(this);

        // The presenter needs its view before loadFromIntent, since proceedWithUser may call it.
        presenter.setView(this);
        loadFromIntent(getIntent());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed login leaves the screen as it is, with no further action.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == loginRequestCode) {
            // After a successful login, afterLogin is true, so certLogin starts without a second
            // tap.
            proceedWithUser(true);
        }
    }

    @Override
    public void onQueryResult(int code, HashMap<String, String> result) {
        // Replies with any other code are ignored.
        if (code == closeRequestCode) {
            finish();
        }
    }

    @Override
    public void onQueryError(int code) {
        // Any query error closes the screen, whatever the code.
        finish();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance reloads every field from the new intent and re-runs the user check.
        loadFromIntent(intent);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding nulls the view fields and detaches their listeners; the presenter drops its
        // reference to this activity.
        unbinder.unbind();
        presenter.clearView();
    }

    @Override
    public void onError(int code, String message) {
        // Errors from the grade upgrade are only shown and leave the screen open.
        showToast(message);
    }
}
