/*
 * Shows the signed-in user's name, phone number and, for grade 3, a selection mark, and lets the
 * user start a grade upgrade. Tapping the upgrade row loads the user from the App singleton into
 * the userInfo field. It then asks CertService to apply for a certificate, with this activity as
 * the OnApplyCertResult listener. applyCertCallBack copies the returned name and card number into
 * that same field and sends the certificate and user to CertApi.requestGradeUpgrade. onError shows
 * the message and redraws the user details from the App singleton.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.authentication;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.sts.listener.OnApplyCertResult;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.models.StsUserInfo;

import auth.biometric.CertService;
import app.callback.ErrorCallback;
import cert.net.request.CertApi;

public class UserGradeActivity extends BaseActivity implements ErrorCallback, OnApplyCertResult {

    public Unbinder unbinder;
    /**
     * Set only in onClick when the upgrade row is tapped and read later in applyCertCallBack, so
     * the callback depends on that tap having happened first.
     */
    public UserInfo userInfo;
    @BindView(R.id.iv_senior_grade_sel)
    public ImageView ivSeniorGradeSel;
    @BindView(R.id.auto_senior_grade)
    public RelativeLayout autoSeniorGrade;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    public TextView tvUserPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_senior_grade);
        unbinder = ButterKnife.bind(this);
        refreshUserInfo();
    }

    /**
     * Reads the user again from the App singleton on each call, not from the userInfo field. The
     * name row is hidden when idCardName is null or empty. This method only ever makes the grade
     * mark visible, and only for grade 3; it never sets it back to hidden.
     */
    public final void refreshUserInfo(){
        UserInfo userInfo = App.getInstance().getUserInfo();
        if(TextUtils.isEmpty(userInfo.idCardName)){
            tvUserName.setVisibility(View.GONE);
        }else{
            tvUserName.setVisibility(View.VISIBLE);
            tvUserName.setText(userInfo.idCardName);
        }
        tvUserPhone.setText(userInfo.phoneNum);
        int grade = userInfo.grade;
        if(grade == 3){
            ivSeniorGradeSel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onError(int code, String message) {
        showToast(message);
        refreshUserInfo();
    }

    @Override
    public void applyCertCallBack(ApplyCertResult applyCertResult) {
        showToast(applyCertResult.resultMsg);
        // Any other result code ends here after the toast, and no upgrade request is sent.
        if(applyCertResult.resultCode == 1 || applyCertResult.resultCode == 10503){
            //表示获取证书成功，直接去升级
            StsUserInfo stsUserInfo = applyCertResult.stsUserInfo;
            //保存用户姓名
            if(stsUserInfo!=null) {
                // When the result carries no user info, the name and card number already held in
                // userInfo are sent unchanged.
                userInfo.idCardName = stsUserInfo.userName;
                userInfo.idCardNum = stsUserInfo.cardNum;
            }
            CertApi.requestGradeUpgrade(this, applyCertResult.signCert, userInfo, "", this);
        }
    }

    @OnClick({R.id.iv_back, R.id.auto_senior_grade})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.auto_senior_grade:
                // Reloaded on every tap, so applyCertCallBack later works on the latest stored
                // user rather than one cached earlier.
                userInfo = App.getInstance().getUserInfo();
                //申请证书回调在OnApplyCertResult中
                CertService.applyCert(UserGradeActivity.this,userInfo,this);
                break;
            default:
                break;
        }
    }
}
