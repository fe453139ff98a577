/*
 * Shows the usage tips for the business e-filing feature in a list, and on confirm checks that a
 * user is logged in and that the camera is allowed before opening the QR scanner. Confirm calls
 * ensureLoggedIn. With no user it opens LoginActivity for result, and a RESULT_OK return re-enters
 * ensureLoggedIn. With a user it goes to checkPermissions, which requests the camera or calls
 * openQrScan.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import app.ui.adapter.TextIconAdapter;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

public class HomeTipsActivity extends BaseActivity{

    public Unbinder unbinder;

    @BindView(R.id.lv_home_tips)
    public ListView lvHomeTips;

    public String[] tips = {
            "在使用工商全程电子化功能之前，请仔细阅读此提示！",
            "1、使用该功能前，您需要先进行手机号验证码方式注册登陆。若您没有登陆，您可以点击确认按钮快速跳转。",
            "2、使用该功能必须先进行高级用户认证，若您没有认证，您可以点击确认按钮快速跳转。高级认证支持人脸识别公安比对认证和银行卡四要素方式认证。",
            "2.1、人脸识别公安比对认证：我的→认证等级→活体检测认证，然后根据提示输入信息并进行相应操作进行认证。",
            "2.2、银行卡四要素认证：我的→认证等级→银行卡认证，然后根据提示输入信息进行认证。",
            "3、当您进行高级认证时，认证通过后需要下载数字证书，您只需要确认信息并输入密码即可。",
            "4、在工商网站上进行操作，当您需要使用“安信盾云签”功能时，请使用本APP的扫码功能，扫描工商网站上的二维码信息。扫描后APP将提示您进行确认，您确认并输入密码后将完成工商全程电子化电子签名操作。",
    };

    /**
     * Parallel to tips, seven entries each. Index 0 is the heading line and gets 0 instead of a
     * drawable.
     */
    public int[] iconIds = {0, R.drawable.ic_warn_1, R.drawable.ic_warn_2, R.drawable.ic_warn_3, R.drawable.ic_warn_4,
            R.drawable.ic_warn_5, R.drawable.ic_warn_6};

    public TextIconAdapter tipsAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_tips);
        unbinder = ButterKnife.bind(this);
        component.inject(this);
        tipsAdapter = new TextIconAdapter(tips,iconIds);
        lvHomeTips.setAdapter(tipsAdapter);
    }



    @OnClick({R.id.img_back,R.id.btn_confirm})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            // Back reuses onBackPressed, so it acts like the system back key.
            case R.id.img_back:
                onBackPressed();
                break;

            case R.id.btn_confirm:
                ensureLoggedIn();
                break;
        }
    }

    public final void ensureLoggedIn() {
        if (App.getInstance().getUserInfo() == null) {
            startActivityForResult(new Intent(this, LoginActivity.class),1);
        } else {
            checkPermissions();
        }
    }

    /**
     * The tips end at scanning the business site's QR code: the scanner opens once the camera is allowed.
     */
    public void checkPermissions() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
        } else {
            openQrScan();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any RESULT_OK result retries the login check.
        if (resultCode == RESULT_OK) {
            ensureLoggedIn();
        }
    }

    @Override
    public void onDestroy() {
        // Bindings are cleared before super.onDestroy. A second unbind throws, so this runs once.
        // The tip arrays and adapter are then dropped.
        unbinder.unbind();
        tips = null;
        iconIds = null;
        tipsAdapter = null;
        System.gc();
        super.onDestroy();
    }
}
