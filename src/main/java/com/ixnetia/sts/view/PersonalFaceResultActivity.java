/*
 * Liveness-check screen that turns the library's completion event into an activity result for the
 * activity that started it. FaceSDKManager is initialized with the license ID and file name from
 * StsCacheUtil before super.onCreate runs.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.os.Bundle;

import cn.unitid.liveness.FaceLivenessActivity;
import cn.unitid.liveness.FaceSDKManager;
import cn.unitid.liveness.FaceStatusEnum;

import com.ixnetia.sts.util.StsCacheUtil;

import java.util.HashMap;

/**
 * 活体检测页：成功返回RESULT_OK和最佳图片"bestImage"（base64），失败返回"resultMsg"。
 */
public class PersonalFaceResultActivity extends FaceLivenessActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        FaceSDKManager.getInstance().initialize(this, StsCacheUtil.getFaceLicenseID(this), StsCacheUtil.getFaceLicenseFileName(this));
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // Success needs OK status, a non-null map and a non-null bestImage0 entry; if any of these
        // is missing, the result is RESULT_CANCELED with the library's message.
        if (status == FaceStatusEnum.OK && base64ImageMap != null && base64ImageMap.get("bestImage0") != null) {
            stopPreview();
            // Only bestImage0 is returned, under the extra name bestImage; any other images in the
            // map are dropped.
            setResult(RESULT_OK, new Intent().putExtra("bestImage", base64ImageMap.get("bestImage0")));
        } else {
            setResult(RESULT_CANCELED, new Intent().putExtra("resultMsg", message));
        }
        // Runs on both branches, so the screen closes after one completion event.
        finish();
    }
}
