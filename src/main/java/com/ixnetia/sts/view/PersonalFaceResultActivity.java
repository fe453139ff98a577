package com.ixnetia.sts.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnetia.sts.StsCodeTable;

/**
 * 活体检测页：成功返回RESULT_OK和最佳图片"bestImage"（base64），失败返回"resultMsg"。
 * 活体检测SDK接入之前只返回失败（未设置人脸授权时PersonalAuthActivity不会走到这里）。
 */
public class PersonalFaceResultActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra("resultMsg", StsCodeTable.rtnMsg_face_not_init_error));
        finish();
    }
}
