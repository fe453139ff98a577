/*
 * Collects a real name and an ID number and returns them as "idCardName" and "idCardNum" with
 * RESULT_OK. Views are wired by hand with findViewById, with this activity as the click listener.
 * judgeInputInfo trims both inputs and stores them in realName and idCardNum, and onClick reads
 * those fields afterwards. The check must therefore run before the extras are filled.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import auth.biometric.ToastUtil;

public class FaceActivity extends BaseActivity implements View.OnClickListener {

    public EditText nameInput;
    public EditText idCardNumInput;

    public String realName;
    public String idCardNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_face).setOnClickListener(this);
        nameInput = findViewById(R.id.et_id_card_name);
        idCardNumInput = findViewById(R.id.et_id_card_num);
    }

    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED with no data, so the caller receives no name or number.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_face:
                // Only passes when both trimmed fields are non-empty; otherwise a toast is shown
                // and the screen stays open.
                if (judgeInputInfo()) {
                    Intent intent = new Intent();
                    intent.putExtra("idCardName", realName);
                    intent.putExtra("idCardNum", idCardNum);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Checks the name first, so an empty name is reported even when the number is empty too. Input
     * made only of spaces trims to empty and is rejected.
     */
    public final boolean judgeInputInfo() {
        realName = nameInput.getText().toString().trim();
        idCardNum = idCardNumInput.getText().toString().trim();
        if (TextUtils.isEmpty(realName)) {
            ToastUtil.showToast(this, "请输入真实姓名！");
            return false;
        }
        if (TextUtils.isEmpty(idCardNum)) {
            ToastUtil.showToast(this, "请输入身份证号！");
            return false;
        }
        return true;
    }
}
