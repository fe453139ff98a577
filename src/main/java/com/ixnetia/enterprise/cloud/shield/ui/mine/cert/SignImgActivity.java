/*
 * Shows a signature image passed as bytes in the launching intent under "img", sized to the full
 * screen width with a height of two thirds of it. It also lets the user draw a new signature. The
 * sign button loads the user from the App singleton and starts CertService handwriting signing,
 * with this activity as the OnSignImgResult listener. getSignImgCallBack shows the result message
 * and, on result code 1, decodes the new image into the same ImageView.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.sts.listener.OnSignImgResult;
import com.ixnetia.sts.models.SignImgResult;

import auth.biometric.CertService;

public class SignImgActivity extends BaseActivity implements OnSignImgResult {

    public Unbinder unbinder;
    @BindView(R.id.iv_sign_img)
    public ImageView ivSignImg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_img);
        unbinder = ButterKnife.bind(this);
        // The extra must be present, because byteArray.length is read without a null check. If
        // decodeByteArray cannot decode the bytes it returns null, which leaves the image view
        // empty.
        byte[] byteArray = getIntent().getByteArrayExtra("img");
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        ViewGroup.LayoutParams layoutParams = ivSignImg.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // If the window service is unavailable, the image keeps the size given by the layout and
        // is still shown below.
        if(windowManager != null){
            Display display = windowManager.getDefaultDisplay();
            // getRealMetrics measures the whole display, including system bars, so the width used
            // is the full screen width in pixels.
            display.getRealMetrics(metrics);
            layoutParams.width = metrics.widthPixels;
            // The division is integer division and happens first. A width of 1080 gives 1080 / 3 =
            // 360, then 720. A width of 1000 gives 333, then 666.
            layoutParams.height = metrics.widthPixels / 3 * 2;
            ivSignImg.setLayoutParams(layoutParams);
        }
        ivSignImg.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void getSignImgCallBack(SignImgResult signImgResult) {
        showToast(signImgResult.resultMsg);
        // Any other result code only shows the message and keeps the current image.
        if(signImgResult.resultCode == 1){
            byte[] signImg = signImgResult.signImg;
            Bitmap bitmap = BitmapFactory.decodeByteArray(signImg, 0, signImg.length);
            ivSignImg.setImageBitmap(bitmap);
        }
    }

    @OnClick({R.id.iv_back, R.id.sign_button})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.sign_button:
                UserInfo userInfo = App.getInstance().getUserInfo();
                if(userInfo != null){
                    showToast("手写面板支持自动旋转，将手机横向持握即可");
                    CertService.startHandwritingSign(SignImgActivity.this, userInfo.phoneNum, this);
                }else{
                    showToast("用户信息为空！");
                }
                break;
            default:
                break;
        }
    }
}
