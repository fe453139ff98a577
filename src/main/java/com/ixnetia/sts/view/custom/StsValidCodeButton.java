/*
 * Text button that disables itself once start runs, shows a seconds countdown, and after 60
 * seconds restores its label and clickability through init.
 */
package com.ixnetia.sts.view.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码按钮：start()后倒计时60秒，期间不可点击
 */
public class StsValidCodeButton extends TextView {

    public CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, rounded down: 59400 ms shows 59.
            setText((millisUntilFinished / 1000) + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            init();
        }
    };

    public StsValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        // Cancelling first lets init also stop a countdown that is still running.
        timer.cancel();
        setText("获取验证码");
        setEnabled(true);
        setClickable(true);
    }

    public void start() {
        setEnabled(false);
        setClickable(false);
        timer.start();
    }
}
