/*
 * Shows a full-screen handwriting panel and turns the finished signature into PNG bytes. The
 * intent supplies the credentials, an optional useId, an orientation mode and the paint settings.
 * With no useId, the bytes go straight to the SignatureLauncher listener and the activity
 * finishes. Otherwise the image is packed with app credentials and device data into a form map and
 * handed to CertHttpClient.signImage. orientationConfig resizes the panel and scales the four
 * buttons' text, padding and margins whenever the orientation is set or changes.
 */
package com.ixnetia.sts.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.cert.SignatureLauncher;
import com.ixnetia.sts.models.SignImgResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsLogUtil;
import com.ixnetia.sts.view.custom.StsSignView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class StsSignatureActivity extends StsBaseActivity implements View.OnClickListener {
    public StsSignView stsSignView;
    public TextView tvCancel;
    public TextView tvClear;
    public TextView tvStepBack;
    public TextView tvComplete;
    public String useId;
    public String appKey;
    public String secretKey;
    /**
     * 2 means fixed landscape, 3 means fixed portrait, and any other value, including the default
     * 1, follows the sensor.
     */
    public int userOrientation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the navigation and status bars with sticky immersive mode, so the panel can use
        // the whole screen.
        View view = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        view.setSystemUiVisibility(uiOptions);
        setContentView(R.layout.sts_activity_signature);

        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        useId = getIntent().getStringExtra("useId");
        userOrientation = getIntent().getIntExtra("orientation", 1);
        float paintStrokeWidth = getIntent().getFloatExtra("paintStrokeWidth", 10f);
        int imgBackgroundColor = getIntent().getIntExtra("imgBackgroundColor", Color.TRANSPARENT);
        int paintColor = getIntent().getIntExtra("paintColor", Color.BLACK);

        stsSignView = findViewById(R.id.mySignView);
        tvCancel = findViewById(R.id.signature_cancel);
        tvClear = findViewById(R.id.signature_clear);
        tvStepBack = findViewById(R.id.signature_step_back);
        tvComplete = findViewById(R.id.signature_complete);

        tvCancel.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        tvStepBack.setOnClickListener(this);
        tvComplete.setOnClickListener(this);

        // In all three modes the panel is sized once here with changeParam false, so an initial
        // landscape layout keeps its original button dimensions.
        if(userOrientation == 2){
            logW("用户设置了固定横屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            orientationConfig(Configuration.ORIENTATION_LANDSCAPE, false);
        }else if(userOrientation == 3){
            logW("用户设置了固定竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            orientationConfig(Configuration.ORIENTATION_PORTRAIT, false);
        }else{
            logW("用户设置了自动切换横竖屏");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            orientationConfig(getResources().getConfiguration().orientation, false);
        }

        stsSignView.setPaintStrokeWidth(paintStrokeWidth);
        stsSignView.setPaintColor(paintColor);
        stsSignView.setImgBackgroundColor(imgBackgroundColor);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A single GradientDrawable instance is set as the background of all four buttons.
        int themeColor = StsCacheUtil.getThemeColor(this);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(themeColor);
        tvCancel.setBackground(gradientDrawable);
        tvClear.setBackground(gradientDrawable);
        tvStepBack.setBackground(gradientDrawable);
        tvComplete.setBackground(gradientDrawable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        logW("系统检测到切换了屏幕方向");
        // 2 and 3 are the user's fixed landscape / portrait settings
        if(userOrientation != 2 && userOrientation != 3){
            logW("调用了改变参数的方法");
            // Only auto-rotating sessions are rescaled. changeParam true lets the landscape branch
            // scale the buttons back up after a portrait shrink.
            orientationConfig(newConfig.orientation, true);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.signature_cancel) {
            // Cancel is routed through onBackPressed, so both paths report the same canceled
            // result.
            onBackPressed();
        } else if (id == R.id.signature_clear) {
            stsSignView.clear();
        } else if (id == R.id.signature_step_back) {
            stsSignView.stepBack();
        } else if (id == R.id.signature_complete) {
            // Completion is refused with a "please sign" toast until the sign view reports it has
            // been touched.
            if (stsSignView.isTouch()) {
                onResult();
            } else {
                showToast("请签名");
            }
        }
    }

    @Override
    public void onBackPressed() {
        SignImgResult signImgResult = new SignImgResult();
        signImgResult.resultCode = StsCodeTable.rtnCode_canceled;
        signImgResult.resultMsg = "用户取消";
        // The listener on the SignatureLauncher singleton must already be set, because it is
        // called before finishing.
        SignatureLauncher.getInstance().listener.getSignImgCallBack(signImgResult);
        finish();
    }

    private void onResult() {
        try {
            Bitmap bitmap = stsSignView.getCropBitmap();
            if (bitmap != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument does not change the output bytes.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byteArrayOutputStream.flush();
                byteArrayOutputStream.close();

                byte[] bytes = byteArrayOutputStream.toByteArray();
                // Without a useId the image is returned locally. With one, it is uploaded instead.
                if (useId == null) {
                    SignImgResult signImgResult = new SignImgResult();
                    signImgResult.resultCode = StsCodeTable.rtnCode_success;
                    signImgResult.resultMsg = "成功";
                    signImgResult.signImg = bytes;
                    SignatureLauncher.getInstance().listener.getSignImgCallBack(signImgResult);
                    finish();
                } else {
                    // The form carries the credentials, the fixed type "2", the useId as data_id,
                    // the image as unwrapped Base64, a device identifier, a nonce and the current
                    // time in milliseconds.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("app_key", appKey);
                    map.put("secret_key", secretKey);
                    map.put("type", "2");
                    map.put("data_id", useId);
                    map.put("data_base64", Base64.encodeToString(bytes, Base64.NO_WRAP));
                    map.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
                    map.put("nonce", StsBaseUtil.getRandomNumber());
                    map.put("time", String.valueOf(System.currentTimeMillis()));
                    // This branch neither calls the listener nor finishes the activity, so the
                    // screen stays open after handing off the request.
                    CertHttpClient.signImage(this, useId, bytes, map);
                }
            } else {
                // A null crop bitmap is reported as a signature-image error, the same result an
                // IOException produces.
                SignImgResult signImgResult = new SignImgResult();
                signImgResult.resultCode = StsCodeTable.rtnCode_sign_img_error;
                signImgResult.resultMsg = "签名图片生成失败";
                SignatureLauncher.getInstance().listener.getSignImgCallBack(signImgResult);
                finish();
            }
        } catch (IOException e) {
            e.printStackTrace();
            logE(this, "手写签名 IOException e：" + e.getMessage());
            SignImgResult signImgResult = new SignImgResult();
            signImgResult.resultCode = StsCodeTable.rtnCode_sign_img_error;
            signImgResult.resultMsg = "签名图片生成失败";
            SignatureLauncher.getInstance().listener.getSignImgCallBack(signImgResult);
            finish();
        }
    }

    /**
     * Sets the panel size and the four buttons' text size, padding and margins. All values are
     * derived from tvCancel's current ones, so repeated calls build on the last scaling. If the
     * WindowManager is null, nothing is changed.
     */
    private void orientationConfig(int currOrientation, boolean changeParam) {
        logW(" ");
        logW("改变手写面板界面参数");
        logW("是否切换了方向 = " + changeParam);
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(dm);
            logW("屏幕宽 = " + dm.widthPixels);
            logW("屏幕高 = " + dm.heightPixels);

            RelativeLayout relativeLayout = findViewById(R.id.rl);
            FrameLayout.LayoutParams relativeLayoutParams;

            float textSize = tvCancel.getTextSize();
            int paddingSize = tvCancel.getPaddingTop();
            // This single LayoutParams object is later given to all four buttons, so they share
            // identical margins.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) tvCancel.getLayoutParams();

            int margin;
            if (currOrientation == Configuration.ORIENTATION_PORTRAIT) {
                logW("竖屏");
                int screenWidth;
                int screenHeight;

                // The shorter side is taken as width whatever the metrics report, since they may
                // still reflect the old orientation right after a rotation request.
                if (dm.heightPixels > dm.widthPixels) {
                    screenWidth = dm.widthPixels;
                    screenHeight = dm.heightPixels;
                } else {
                    screenWidth = dm.heightPixels;
                    screenHeight = dm.widthPixels;
                }

                // Example: on a 1080 x 2340 screen, multiple = 2340/1080 ≈ 2.167, so the panel is
                // 1080 x 498 (1080/2.167). That gives the portrait panel a landscape aspect ratio,
                // and a 42px text size shrinks to about 19.4px.
                double multiple = screenHeight / (double) screenWidth;
                logW("变化倍数 = " + multiple);
                int panelHeight = (int) (screenWidth / multiple);
                logW("面板尺寸 = " + screenWidth + " * " + panelHeight);
                relativeLayoutParams = new FrameLayout.LayoutParams(screenWidth, panelHeight);

                //textView
                textSize = (float) (textSize / multiple);
                paddingSize = (int) (paddingSize / multiple);
                margin = (int) (linearLayoutParams.topMargin / multiple);
            } else {
                logW("横屏");
                // In landscape the panel fills its parent, and the ratio uses the current long
                // side over the short side.
                double multiple = dm.widthPixels / (double) dm.heightPixels;
                logW("变化倍数 = " + multiple);
                relativeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                // Multiplying by the same ratio undoes the division done in portrait, for example
                // 19.4px × 2.167 ≈ 42px.
                if (changeParam) {
                    logW("由竖屏切换到横屏");
                    textSize = (float) (textSize * multiple);
                    paddingSize = (int) (paddingSize * multiple);
                    margin = (int) (linearLayoutParams.topMargin * multiple);
                } else {
                    logW("原本就是横屏");
                    margin = linearLayoutParams.topMargin;
                }
            }

            relativeLayoutParams.gravity = Gravity.CENTER;
            relativeLayout.setLayoutParams(relativeLayoutParams);

            // The top margin, after any scaling, is applied to all four sides of every button.
            linearLayoutParams.topMargin = margin;
            linearLayoutParams.bottomMargin = margin;
            linearLayoutParams.rightMargin = margin;
            linearLayoutParams.leftMargin = margin;
            tvCancel.setLayoutParams(linearLayoutParams);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvCancel.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            tvClear.setLayoutParams(linearLayoutParams);
            tvClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvClear.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            tvStepBack.setLayoutParams(linearLayoutParams);
            tvStepBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvStepBack.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
            tvComplete.setLayoutParams(linearLayoutParams);
            tvComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tvComplete.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);
        }
    }

    /**
     * Delegates to StsLogUtil.logE with the given context.
     */
    public static void logE(Context context, String msg) {
        StsLogUtil.logE(context, msg);
    }

    /**
     * Delegates to StsLogUtil.logW.
     */
    public static void logW(String msg) {
        StsLogUtil.logW(msg);
    }
}
