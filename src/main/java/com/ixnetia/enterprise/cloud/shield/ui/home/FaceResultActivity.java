/*
 * Runs an eye-action face liveness check on top of the SDK's FaceLivenessActivity and hands the
 * outcome back to the screen that started it as an activity result. onCreate configures the
 * FaceSDKManager singleton, goes fullscreen and asks for the camera before the base class starts.
 * The base class later calls onLivenessCompletion, which finishes through success (RESULT_OK,
 * image under bestImage) or error (RESULT_CANCELED, text under resultMsg); back press cancels the
 * same way. A camera denial goes through onRequestPermissionsResult into requestPermissions(true),
 * which asks again while the system still offers a rationale and otherwise shows a settings
 * dialog.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import app.ui.wiring.home.FaceResultCameraDeniedListener;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.unitid.liveness.FaceConfig;
import cn.unitid.liveness.FaceLivenessActivity;
import cn.unitid.liveness.FaceSDKManager;
import cn.unitid.liveness.FaceStatusEnum;
import cn.unitid.liveness.LivenessTypeEnum;

import auth.biometric.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 活体检测返回页面
 */

public class FaceResultActivity extends FaceLivenessActivity {
    /**
     * 初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //设置SDK初始化和活体检测的参数
        this.setFaceConfig();
        // requestWindowFeature only works before a content view is set, so the title and
        // fullscreen setup, like the SDK config, comes ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //请求权限
        requestPermissions(false);
        super.onCreate(savedInstanceState);
        //隐藏图片布局
        mImageLayout.setVisibility(View.GONE);
    }

    /**
     * 活体检测完成回调
     *
     * @param status: 活体检测的状态
     * @param base64ImageMap：活体检测返回的图片集合
     */
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        // The base class sees the status first. mIsCompletion is an inherited flag, so success
        // needs both it and OK. Statuses other than OK or the three timeouts leave the activity
        // open.
        super.onLivenessCompletion(status, message, base64ImageMap);
        //检测成功
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            stopPreview();
            try {
                // Only the image under bestImage0 is returned, and a missing key gives an error
                // result rather than an empty success. A null map throws here and the catch also
                // ends in an error result.
                String bestImage = base64ImageMap.get("bestImage0");
                if (bestImage != null) {
                    success(bestImage);
                } else {
                    error("活体检测失败，图片解析错误");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.log(this, "活体检测 Exception e：" + e.getMessage());
                error("活体检测失败");
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout || status == FaceStatusEnum.Error_LivenessTimeout || status == FaceStatusEnum.Error_Timeout) {
            error("活体检测超时");
        }
    }

    /**
     * Uses the bestImage key, which HomeFragment.onActivityResult reads.
     */
    public final void success(String bestImage) {
        Intent intent = new Intent();
        intent.putExtra("bestImage", bestImage);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void error(String resultMsg) {
        Intent intent = new Intent();
        intent.putExtra("resultMsg", resultMsg);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    /**
     * 关闭活体检测
     */
    @Override
    public void onBackPressed() {
        // Does not call super; it builds the same cancel result as error, so backing out also
        // gives the caller a resultMsg.
        Intent intent = new Intent();
        intent.putExtra("resultMsg", "用户取消");
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any single denied entry clears granted. With empty arrays it stays true and nothing
        // happens.
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            requestPermissions(true);
        }
    }

    /**
     * 请求所需要的权限
     */
    public void requestPermissions(boolean isCheckNeverAsk) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StringBuilder deniedPermissionNames = new StringBuilder();
            List<String> permissionList = new ArrayList<>();
            //相机权限
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // On the first pass (false) a missing camera permission is requested. On a retry
                // (true) it is requested again only if the system still offers a rationale;
                // otherwise the prompt is blocked and the name goes into the dialog text.
                if (!isCheckNeverAsk || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    permissionList.add(Manifest.permission.CAMERA);
                } else {
                    deniedPermissionNames.append("摄像头").append("、");
                }
            }
            if (permissionList.size() != 0) {
                String[] permissions = new String[permissionList.size()];
                permissionList.toArray(permissions);
                requestPermissions(permissions, 0);
            } else if (!TextUtils.isEmpty(deniedPermissionNames.toString())) {
                // The substring drops the trailing separator, e.g. 摄像头、 becomes 摄像头. The dialog
                // cannot be cancelled, so its single button is the way out.
                new AlertDialog.Builder(this)
                        .setMessage("您已禁止" + deniedPermissionNames.substring(0, deniedPermissionNames.length() - 1) + "权限，请在权限设置里开启权限")
                        .setCancelable(false)
                        .setNegativeButton("确定", new FaceResultCameraDeniedListener(this))
                        .create()
                        .show();
            }
        }
    }

    public final void setFaceConfig() {
        // Sets up the shared singleton with this activity and two fixed identifiers, then edits
        // the config it holds and stores it back at the end.
        FaceSDKManager.getInstance().initialize(this, "ahca001-face-android", "idl-license.face-android");
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Eye);
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setLivenessTypeList(livenessList); //只做单项活体检测
        config.setLivenessRandom(true);      //是否打乱活体动作
        config.setBlurnessValue(0.5F);//模糊度
        config.setBrightnessValue(40.0F);//光照
        config.setCropFaceValue(400);//截取人脸大小
        config.setHeadPitchValue(10);//头部上下偏转角度
        config.setHeadRollValue(10);//头部左右偏转角度
        config.setHeadYawValue(10);//头部水平偏转角度
        config.setMinFaceSize(200);//设置最小人脸范围
        config.setNotFaceValue(0.6F);//非人脸阀值
        config.setOcclusionValue(0.5F);//遮挡范围
        config.setCheckFaceQuality(true);//是否开启质量检测
        config.setFaceDecodeNumberOfThreads(2);//设置识别的解码线程数
        FaceSDKManager.getInstance().setFaceConfig(config);
    }
}
