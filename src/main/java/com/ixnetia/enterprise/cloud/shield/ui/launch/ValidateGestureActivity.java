/*
 * Gesture unlock screen: the pattern drawn on LocusPwdView is compared with the gesturePwd
 * preference read at creation. A match opens MainActivity with the update flag, update info and
 * logout flag from the launching intent. The forgot link opens LoginActivity for a result with
 * resetGesture set. On RESULT_OK the stored gesture and fingerprint settings are cleared and
 * MainActivity opens. Back finishes every activity through App.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;
import com.ixnetia.enterprise.cloud.shield.customview.LocusPwdView;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

import auth.biometric.AppPreferences;

/**
 * 验证手势密码页
 */
public class ValidateGestureActivity extends BaseActivity implements LocusPwdView.OnCompleteListener{

    @BindView(R.id.locusview)
    public LocusPwdView locusview;
    @BindView(R.id.tv_status)
    public TextView tvStatus;

    /**
     * Read once in onCreate, so a gesture changed elsewhere while this screen is open is not seen
     * here.
     */
    public String gesturePwd;
    public UpdateInfo updateInfo;
    public int updateFlag;
    public boolean autoLogout;
    public Unbinder unbinder;
    /**
     * Marks the LoginActivity result in onActivityResult. Other request codes and any result other
     * than RESULT_OK are ignored.
     */
    public final int resetRequestCode = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_gesture);
        unbinder = ButterKnife.bind(this);

        // Must run after binding, because it uses locusview and tvStatus, which are null until
        // ButterKnife.bind fills them.
        setupLocusView();

        updateFlag = getIntent().getIntExtra("updateFlag", 1);
        autoLogout = getIntent().getBooleanExtra("autoLogout", false);
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateInfo");

        gesturePwd = AppPreferences.getInstance().getString("gesturePwd");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void showTip(String tip) {

    }

    @Override
    public void onComplete(String password) {
        // Plain string equality with the stored value. If gesturePwd is null, equals returns
        // false, so no pattern can match.
        if (!password.equals(gesturePwd)) {

            // On a mismatch the drawn pattern is cleared and the status asks for a retry. There is
            // no limit on attempts here.
            locusview.clearPassword(0L);
            tvStatus.setText("输入错误 请重试");
        } else {

            openMainActivity();
        }
    }

    public final void setupLocusView() {

        tvStatus.setText("验证手势密码");

        //手势密码记录
        locusview.setOnCompleteListener(this);
    }

    public final void openMainActivity() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("updateFlag", updateFlag);
        intent.putExtra("autoLogout", autoLogout);
        intent.putExtra("updateInfo", updateInfo);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tv_forgot)
    public void onClick(View view) {

        if (view.getId() == R.id.tv_forgot) {

            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("resetGesture", true);
            startActivityForResult(intent, resetRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        if (requestCode == resetRequestCode && resultCode == RESULT_OK) {

            // 清除已设置的手势密码（同时关闭指纹）
            AppPreferences.getInstance().save(new CacheData("gesturePwd", ""));
            // With gesturePwd now an empty string, TextUtils.isEmpty in
            // LaunchActivity.navigateToNext finds no gesture password on the next start.
            AppPreferences.getInstance().save(new CacheData("useFingerprint", "", false));
            showToast("密码已重置");
            openMainActivity();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed finishes this screen, and finishAllActivities then closes the other
        // activities App tracks, so Back cannot land on a screen behind the gesture check.
        App.getInstance().finishAllActivities();
    }
}
