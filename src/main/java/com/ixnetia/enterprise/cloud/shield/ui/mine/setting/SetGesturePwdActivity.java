/*
 * Runs a gesture-pattern screen in one of three modes chosen by the gesturePwdAction extra. Mode
 * 10087 draws a new pattern twice and saves it on confirm; 10086 checks the saved pattern and then
 * switches to 10087; 10088 checks the saved pattern and then stores an empty one. LocusPwdView
 * reports each finished pattern to onComplete, which dispatches on action, and in 10087
 * setupPassword advances drawStep. action and drawStep are the shared state, and resetPassword
 * returns both to a fresh 10087 first draw.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.customview.LocusPwdView;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;
import com.ixnetia.enterprise.cloud.shield.ui.launch.ResetGestureActivity;

import auth.biometric.AppPreferences;

public class SetGesturePwdActivity extends BaseActivity implements LocusPwdView.OnCompleteListener {
    /**
     * Request code for ResetGestureActivity; only RESULT_OK with this code wipes the stored
     * password.
     */
    public final int requestCode = 0x01;
    @BindView(R.id.top_bar_title)
    public TextView topBarTitle;
    @BindView(R.id.textView_tip)
    public TextView tvTip;
    @BindView(R.id.locusview)
    public LocusPwdView locusview;
    @BindView(R.id.btn_confirm)
    public Button btnConfirm;
    @BindView(R.id.ll_operation)
    public LinearLayout llOperation;
    @BindView(R.id.tv_forget)
    public TextView tvForget;

    /**
     * Replaced in onCreate from the intent, where the default is 10087.
     */
    public int action = 10086;

    // 112: first draw, 113: waiting for confirmation, 114: confirmed, 115: mismatch
    public int drawStep;
    /**
     * Pattern from the first draw, compared with the second draw in setupPassword and saved on
     * confirm.
     */
    public String firstPassword = "";

    /**
     * Stored pattern loaded in modes 10086 and 10088 for checking.
     */
    public String savedPassword = "";

    /**
     * Only mode 10087 sets drawStep to 112 here. In the other modes drawStep stays 0 until
     * resetPassword runs, and setupPassword is reached only with action 10087. Any other action
     * value leaves the title unset, and onComplete ignores its patterns.
     */
    public final void setupModeUi() {
        switch (action) {
            case 10087:
                topBarTitle.setText("绘制新手势密码");
                locusview.setFirstPassword("");
                drawStep = 112;
                break;
            case 10086:
                topBarTitle.setText("修改手势密码");
                tvTip.setText("请绘制您的手势密码");
                savedPassword = AppPreferences.getInstance().getString("gesturePwd");
                locusview.setFirstPassword(savedPassword);
                tvForget.setVisibility(View.VISIBLE);
                break;
            case 10088:
                topBarTitle.setText("关闭手势密码");
                tvTip.setText("请绘制手势密码");
                savedPassword = AppPreferences.getInstance().getString("gesturePwd");
                locusview.setFirstPassword(savedPassword);
                break;
            default:
        }
    }

    @OnClick({R.id.back, R.id.btn_confirm, R.id.tv_forget, R.id.tv_reset})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                // Confirm saves only after the second draw matched (drawStep 114); in any other
                // step the tap does nothing, and the button stays disabled until then.
                if (drawStep == 114) {
                    AppPreferences.getInstance().save(new CacheData("gesturePwd", firstPassword));
                    showToast("设置成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case R.id.tv_forget:
                // ResetGestureActivity handles a forgotten pattern; its outcome arrives in
                // onActivityResult.
                startActivityForResult(new Intent(this, ResetGestureActivity.class), requestCode);
                break;
            case R.id.tv_reset:
                resetPassword();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A successful reset clears both the gesture password and the fingerprint flag, then
        // starts a fresh 10087 draw so a new pattern is set on this same screen.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            AppPreferences.getInstance().save(new CacheData("gesturePwd", ""));
            AppPreferences.getInstance().save(new CacheData("useFingerprint", "", false));
            showToast("密码已重置");
            tvForget.setVisibility(View.INVISIBLE);
            resetPassword();
        }
    }

    @Override
    public void onBackPressed() {
        // Backing out always reports RESULT_CANCELED, so the caller sees OK only after a save or a
        // removal.
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_gesture_pwd);
        ButterKnife.bind(this);
        locusview.setOnCompleteListener(this);

        Intent intent = getIntent();
        // A missing extra falls back to 10087, creating a new pattern.
        action = intent.getIntExtra("gesturePwdAction", 10087);

        // Needs the views bound above, since it writes to them.
        setupModeUi();
    }

    /**
     * Two-draw state machine for new patterns. A first pattern "A" at step 112 is stored, the step
     * becomes 113 and confirm is disabled. Drawing "A" again enables confirm at 114, while any
     * other string sets 115. Steps 114 and 115 have no case here, so later draws change nothing
     * until resetPassword starts over.
     */
    public final void setupPassword(String password) {
        switch (drawStep) {
            case 112:
                llOperation.setVisibility(View.VISIBLE);

                btnConfirm.setEnabled(false);
                btnConfirm.setBackgroundColor(getResources().getColor(R.color.bg_grid_rhombus_gray));

                //首次滑动成功，需要确认第二次输入
                drawStep = 113;

                firstPassword = password;
                locusview.setFirstPassword(password);
                locusview.resetLocus();
                break;
            case 113:
                if (password.equals(firstPassword)) {
                    //成功
                    btnConfirm.setEnabled(true);
                    btnConfirm.setBackgroundColor(getResources().getColor(R.color.bg_grid_rhombus));

                    drawStep = 114;
                } else {
                    //两次不相等
                    drawStep = 115;
                }
                break;
        }
    }

    /**
     * Returns the screen to a first draw in mode 10087 whatever the current mode. It runs after
     * the old pattern is verified in 10086, after a forgotten-pattern reset, and from the tv_reset
     * button.
     */
    public final void resetPassword() {
        firstPassword = "";
        drawStep = 112;
        action = 10087;

        locusview.clearLocus(0L);
        locusview.setFirstPassword("");
        tvTip.setText("绘制新的手势密码，至少连接4个点");
        llOperation.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onComplete(String password) {
        switch (action) {
            case 10087:
                setupPassword(password);
                break;
            case 10086:
                if (password.equals(savedPassword)) {
                    resetPassword();
                } else {
                    tvTip.setText("请重试");
                    locusview.showError(0L);
                }
                break;
            case 10088:
                if (password.equals(savedPassword)) {
                    AppPreferences.getInstance().save(new CacheData("gesturePwd", ""));
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    tvTip.setText("请重试");
                    locusview.showError(0L);
                }
                break;
        }
    }

    @Override
    public void showTip(String tip) {
        tvTip.setText(tip);
    }
}
