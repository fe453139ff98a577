/*
 * Collects a free-text reason and returns it to the caller. A non-empty reason comes back under
 * "cancelReason" with RESULT_OK. The back button and the system back key both return
 * RESULT_CANCELED without data, which FaceAuthActivity's result check ignores.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;

import java.util.Locale;

public class CancelReasonActivity extends BaseActivity {

    @BindView(R.id.et_reason)
    public EditText etReason;
    @BindView(R.id.tv_word_num)
    public TextView tvWordNum;

    public Unbinder unbinder;
    /**
     * 200 is the limit shown in the counter text "0/200".
     */
    public final int maxWordCount = 200;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        unbinder = ButterKnife.bind(this);
        // A fixed locale keeps the digit formatting of the counter independent of the device
        // settings.
        tvWordNum.setText(String.format(Locale.CHINA, "0/%d", maxWordCount));
        etReason.addTextChangedListener(new CancelReasonTextWatcher(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick({R.id.btn_back, R.id.tv_submit})
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                String reason = etReason.getText().toString();
                // An empty field shows a toast and keeps the screen open. The text is not trimmed,
                // so input made only of spaces is accepted.
                if (TextUtils.isEmpty(reason)) {
                    showToast("请输入信息！");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("cancelReason", reason);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
