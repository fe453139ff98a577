/*
 * A text view that works as a send-code button. start() disables clicks and runs a 60-second
 * CountDownTimer that ticks every second and shows the seconds left. When the timer finishes,
 * onFinish calls init(), which restores the label and clickability.
 */
package com.ixnetia.enterprise.cloud.shield.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 获取验证码按钮：init() 回到可点击的初始状态，start() 开始 60 秒倒计时，倒计时期间不可点击。
 */
public class ValidCodeButton extends TextView {

    public CountDownTimer timer;

    public ValidCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // The timer is cancelled before it is dropped, so no queued tick can overwrite the
        // restored label.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        setText("获取验证码");
        setClickable(true);
    }

    public void start() {
        setClickable(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up: 59,001 ms left gives (59001+999)/1000 = 60, and 1 ms gives 1.
                setText(String.format("%ss后重新获取", (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                init();
            }
        }.start();
    }
}
