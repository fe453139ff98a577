/*
 * Confirms the name and ID number, then launches PersonalFaceResultActivity to capture a face
 * image. The image is submitted with the identity fields and the bank step's mark to
 * CertHttpClient.policeVerify. The result comes back through onAuthResult, which fills missing
 * identity fields and returns stsUserInfo with the new uniqueMark as RESULT_OK. A failure shows a
 * toast, and back returns RESULT_CANCELED.
 */
package com.ixnetia.sts.view;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.callback.CertHttpClient;
import com.ixnetia.sts.listener.StsAuthListener;
import com.ixnetia.sts.models.StsUserInfo;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.util.HashMap;

/**
 * 个人人脸识别页提交页面
 */
@SuppressWarnings("PointlessBooleanExpression")
public class PersonalFaceActivity extends StsBaseActivity
        implements View.OnClickListener, StsAuthListener {

    /**
     * bankUniqueMark is the bank step's mark in the combined mode and is empty in face-only mode.
     */
    public String appKey, secretKey, bankUniqueMark;
    public StsUserInfo stsUserInfo;
    public EditText etIdCardName, etIdCardNum;
    public String idCardName, idCardNum;
    public TextView tvTitle, btnConfirm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_personal_face);

        appKey = getIntent().getStringExtra("appKey");
        secretKey = getIntent().getStringExtra("secretKey");
        stsUserInfo = (StsUserInfo) getIntent().getSerializableExtra("stsUserInfo");
        bankUniqueMark = getIntent().getStringExtra("bankUniqueMark");

        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.iv_back).setOnClickListener(this);
        btnConfirm = findViewById(R.id.tv_confirm);
        btnConfirm.setOnClickListener(this);

        etIdCardName = findViewById(R.id.et_id_card_name);              //持卡人姓名
        etIdCardNum = findViewById(R.id.et_id_card_num);                //持卡人证件

        //根据上层传入的数据，判断是否需要输入姓名
        if (!TextUtils.isEmpty(stsUserInfo.userName)) {
            etIdCardName.setText(stsUserInfo.userName);
            etIdCardName.setEnabled(false);
            etIdCardName.setClickable(false);
        }

        //根据上层传入的数据，判断是否需要输入身份证号
        if (!TextUtils.isEmpty(stsUserInfo.cardNum)) {
            etIdCardNum.setText(stsUserInfo.cardNum);
            etIdCardNum.setEnabled(false);
            etIdCardNum.setClickable(false);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);

        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        background.setColor(themeColor);
        btnConfirm.setBackground(background);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_confirm) {
            // The capture screen opens only after name and ID pass, which also snapshots them for
            // the later request.
            if (judgeInputInfo()) {
                // 拉起人脸识别
                Intent intent = new Intent(this, PersonalFaceResultActivity.class);
                startActivityForResult(intent, 0x1c21);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns with no data are ignored whatever the result code, and the page stays open.
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            // The name and ID sent are the snapshot taken when confirm was tapped, not the current
            // field contents.
            String bestImage = data.getStringExtra("bestImage");
            // 获取最佳图片并网络请求
            HashMap<String, String> params = new HashMap<>();
            params.put("app_key", appKey);
            params.put("secret_key", secretKey);
            params.put("user_name", idCardName);
            params.put("id_card", idCardNum);
            params.put("best_image", bestImage);
            params.put("version", StsConTable.sdk_version);
            params.put("equipment_type", "android");
            params.put("phone_info", StsBaseUtil.getDeviceIdentification(this));
            params.put("unique_mark", bankUniqueMark);
            params.put("nonce", StsBaseUtil.getRandomNumber());
            params.put("time", String.valueOf(System.currentTimeMillis()));

            CertHttpClient.policeVerify(this, params, this);
        } else {
            // A returned capture failure carries its own message, which is shown while the page
            // stays open.
            String resultMsg = data.getStringExtra("resultMsg");
            Toast.makeText(this, resultMsg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 判断输入是否合规
     *
     * @return 是否合规
     */
    private boolean judgeInputInfo() {
        // Trimmed, so whitespace-only input counts as empty; the name is checked before the ID
        // number.
        idCardName = etIdCardName.getText().toString().trim();
        idCardNum = etIdCardNum.getText().toString().trim();
        if (TextUtils.isEmpty(idCardName)) {
            showToast("请输入真实姓名！");
            return false;
        }

        if (TextUtils.isEmpty(idCardNum)) {
            showToast("请输入身份证号！");
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // PersonalAuthActivity ignores results other than RESULT_OK, so this only closes the page.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onAuthResult(int retCode, String retMsg, String uniqueMark) {
        // Caller-supplied identity values are kept and only empty ones are filled from the input,
        // with card type "00" for a typed ID number.
        if (retCode == StsCodeTable.rtnCode_success) {
            if (TextUtils.isEmpty(stsUserInfo.userName))
                stsUserInfo.userName = idCardName;
            if (TextUtils.isEmpty(stsUserInfo.cardNum)) {
                stsUserInfo.cardType = "00";
                stsUserInfo.cardNum = idCardNum;
            }

            Intent intent = new Intent();
            intent.putExtra("uniqueMark", uniqueMark);
            intent.putExtra("stsUserInfo", stsUserInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(this, retMsg, Toast.LENGTH_LONG).show();
        }
    }

}
