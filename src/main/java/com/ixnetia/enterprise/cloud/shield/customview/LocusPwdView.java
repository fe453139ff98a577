/*
 * Draws a 3-by-3 pattern pad and turns the finger's path into a string of point indices.
 * onSizeChanged lays out the nine centres, and onTouchEvent collects points while the finger is
 * down. complete checks the result and reports it to OnCompleteListener. onDraw paints rings, dots
 * and connecting lines from the selected list and the error flag. clearLocus and showError let
 * callers reset the pad now or after a delay.
 */
package com.ixnetia.enterprise.cloud.shield.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.R;

import app.ui.task.LocusRefreshTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 九宫格手势密码：手指依次连接的点的序号（0-8，从左上到右下）组成密码，如 "0124"，至少连接 4 个点。
 */
public class LocusPwdView extends View {

    public interface OnCompleteListener {
        /** 绘制完成，password 为连接的点的序号 */
        void onComplete(String password);

        void showTip(String tip);
    }

    public final float[] centerX = new float[9];
    public final float[] centerY = new float[9];
    public float radius;
    /**
     * Holds indices in the order they were touched, each at most once, so the password never
     * exceeds nine digits.
     */
    public List<Integer> selected = new ArrayList<>();
    public float touchX;
    public float touchY;
    public boolean drawing;
    public boolean error;
    // 非空时，与之不一致的绘制显示为错误
    public String firstPassword = "";
    public OnCompleteListener listener;
    public Timer timer;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LocusPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void resetLocus(LocusPwdView view) {
        view.resetLocus();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public void setFirstPassword(String password) {
        // A null becomes "", which turns off the comparison in complete, the same as for a first
        // drawing.
        firstPassword = password == null ? "" : password;
    }

    public void resetLocus() {
        // A new list is assigned rather than the old one cleared, so an onDraw pass already
        // holding the old list keeps a consistent view.
        selected = new ArrayList<>();
        error = false;
    }

    public void clearLocus(long delay) {
        if (delay <= 0) {
            resetLocus();
            invalidate();
        } else {
            if (timer == null) {
                // The timer is created on the first delayed clear as a daemon timer and reused for
                // every later one.
                timer = new Timer(true);
            }
            timer.schedule(new LocusRefreshTask(this), delay);
        }
    }

    public void clearPassword(long delay) {
        clearLocus(delay);
    }

    // 显示错误状态，delay 大于 0 时到时清除，否则保留到下次绘制
    public void showError(long delay) {
        error = true;
        invalidate();
        if (delay > 0) {
            clearLocus(delay);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The grid is a centred square of side min(w, h), and point i sits in column i%3 and row
        // i/3. Example: w=900 and h=1200 give cell 300, radius 90 and a 150 px top margin, which
        // puts point 4 at (450, 600).
        float cell = Math.min(w, h) / 3f;
        radius = cell * 0.3f;
        for (int i = 0; i < 9; i++) {
            centerX[i] = (w - cell * 3) / 2 + cell * (i % 3 + 0.5f);
            centerY[i] = (h - cell * 3) / 2 + cell * (i / 3 + 0.5f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetLocus();
                drawing = true;
                // 按下的点同样参与连接
            case MotionEvent.ACTION_MOVE:
                // The drawing flag stops MOVE events that arrive without a DOWN from adding
                // points. A point is added only when the finger itself comes within radius of it,
                // so a fast swipe can pass over a point without selecting it.
                for (int i = 0; i < 9 && drawing; i++) {
                    float dx = touchX - centerX[i];
                    float dy = touchY - centerY[i];
                    if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
                        selected.add(i);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    complete();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture stops without calling complete, so no result is reported and
                // the points stay on screen.
                drawing = false;
                break;
        }
        invalidate();
        return true;
    }

    public final void complete() {
        if (selected.isEmpty()) {
            return;
        }
        StringBuilder password = new StringBuilder();
        for (int i : selected) {
            password.append(i);
        }
        // Example: [0, 1, 2, 4] gives "0124". Three points or fewer set error and return before
        // onComplete, so the listener gets only the tip.
        if (selected.size() < 4) {
            error = true;
            if (listener != null) {
                listener.showTip("至少连接4个点，请重新绘制");
            }
            return;
        }
        if (!firstPassword.isEmpty() && !firstPassword.equals(password.toString())) {
            error = true;
            if (listener != null) {
                listener.showTip("与上次绘制不一致，请重新绘制");
            }
        }
        // This is reached for a mismatch too, with error already set. So the listener sees every
        // drawing of four or more points and must decide for itself whether it matched.
        if (listener != null) {
            listener.onComplete(password.toString());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<Integer> locus = selected;
        int checked = error ? Color.RED : getResources().getColor(R.color.main_checked);
        paint.setStrokeWidth(radius / 8);
        for (int i = 0; i < 9; i++) {
            boolean on = locus.contains(i);
            paint.setColor(on ? checked : getResources().getColor(R.color.main_normal));
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(centerX[i], centerY[i], radius, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX[i], centerY[i], radius / 3, paint);
            }
        }
        paint.setColor(checked);
        for (int i = 1; i < locus.size(); i++) {
            canvas.drawLine(centerX[locus.get(i - 1)], centerY[locus.get(i - 1)], centerX[locus.get(i)], centerY[locus.get(i)], paint);
        }
        // While the finger is down, a trailing line runs from the last point to the current touch
        // position.
        if (drawing && !locus.isEmpty()) {
            int last = locus.get(locus.size() - 1);
            canvas.drawLine(centerX[last], centerY[last], touchX, touchY, paint);
        }
    }
}
