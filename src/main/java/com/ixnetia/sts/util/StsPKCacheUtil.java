/*
 * Shows a modal dialog where the user picks how many hours the PK cache should last, one step at a
 * time between 0 and 24, and reports the choice to a StsPKCacheDialogListener. init must run
 * first: it shows the dialog, binds the views and the starting hour count into the public fields,
 * and registers this object as the click handler. onClick then reads and updates those same
 * fields. Confirm reports the hours converted to seconds, while cancel reports -1 and stores the
 * "no more hints" checkbox state for useId.
 */
package com.ixnetia.sts.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.listener.StsPKCacheDialogListener;

public class StsPKCacheUtil implements View.OnClickListener
{
    public Context context;
    public String useId;
    public AlertDialog alertDialog;
    public StsPKCacheDialogListener listener;
    public TextView tvTime;
    public TextView tvTimeTip;
    public ImageView ivAdd;
    public ImageView ivSubtract;
    /**
     * This is the current hour count, shared by init and onClick. Clicks keep it within 0 to 24,
     * but the starting value parsed in init is not clamped.
     */
    public int timeNum;
    public int themeColor;
    public CheckBox cbNotMoreHints;

    @SuppressLint("DefaultLocale")
    public void init(Context context,
                     String useId,
                     String pkCacheOutTime,
                     StsPKCacheDialogListener listener)
    {
        this.context = context;
        this.useId = useId;
        this.listener = listener;

        themeColor = StsCacheUtil.getThemeColor(context);

        // The dialog is not cancelable, so it closes only through the confirm or cancel buttons,
        // and each of them reports a result.
        alertDialog = new AlertDialog.Builder(this.context).setCancelable(false).create();
        alertDialog.show();

        Window window = alertDialog.getWindow();

        // When there is no window, nothing below runs: no views are bound and no click handler is
        // registered.
        if (window == null)
        {
            return;
        }

        final DisplayMetrics metrics = new DisplayMetrics();

        WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);

        if (wm != null)
        {
            wm.getDefaultDisplay().getRealMetrics(metrics);
            // The width is 80% of the real screen width, so 1080 px gives 864 px. The content view
            // is set after show(), and it replaces the window's default dialog content.
            window.setLayout((int) (metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        window.setContentView(R.layout.sts_dialog_private_key);

        tvTime = window.findViewById(R.id.tv_time);
        tvTime.setText(pkCacheOutTime);
        tvTime.setTextColor(themeColor);

        // A non-numeric pkCacheOutTime throws NumberFormatException here, after the dialog is
        // already visible and the raw text is already displayed.
        timeNum = Integer.parseInt(pkCacheOutTime);

        tvTimeTip = window.findViewById(R.id.tv_time_tip);
        tvTimeTip.setText(String.format("未来%d小时内无需再次输入PIN码", timeNum));

        ivAdd = window.findViewById(R.id.iv_add);
        ivSubtract = window.findViewById(R.id.iv_subtract);
        ivAdd.setOnClickListener(this);
        ivSubtract.setOnClickListener(this);
        // A gray step button means it can no longer move the value: subtract is gray at 0 or
        // below, and add is gray at 24 or above.
        if (timeNum < 1)
        {
            ivSubtract.setBackgroundColor(context.getResources().getColor(R.color.stsColorGrayDark));
        }
        else
        {
            ivSubtract.setBackgroundColor(themeColor);
        }
        if (timeNum > 23)
        {
            ivAdd.setBackgroundColor(context.getResources().getColor(R.color.stsColorGrayDark));
        }
        else
        {
            ivAdd.setBackgroundColor(themeColor);
        }

        TextView tvConfirm = window.findViewById(R.id.tv_dialog_ok);
        GradientDrawable ok = new GradientDrawable();
        ok.setCornerRadius(context.getResources().getDimension(R.dimen.dp_4));
        ok.setColor(themeColor);

        tvConfirm.setBackground(ok);
        tvConfirm.setOnClickListener(this);

        TextView tvCancel = window.findViewById(R.id.tv_dialog_cancel);
        GradientDrawable cancel = new GradientDrawable();
        cancel.setCornerRadius(context.getResources().getDimension(R.dimen.dp_4));
        cancel.setStroke((int) context.getResources().getDimension(R.dimen.dp_0_5),
                         themeColor);
        cancel.setColor(context.getResources().getColor(R.color.stsColorWhite));
        tvCancel.setTextColor(themeColor);
        tvCancel.setBackground(cancel);
        tvCancel.setOnClickListener(this);

        cbNotMoreHints = window.findViewById(R.id.cb_not_more_hints);
        boolean notMoreHints = StsCacheUtil.getPKCacheDialogHintFlag(context, useId);
        cbNotMoreHints.setChecked(notMoreHints);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.iv_add)
        {
            // After any press of add, subtracting is possible again, so subtract gets the theme
            // color back even when the value was already 24 and did not change.
            ivSubtract.setBackgroundColor(themeColor);

            if (timeNum < 24)
            {
                timeNum += 1;
                tvTime.setText(String.valueOf(timeNum));
                tvTimeTip.setText(String.format("未来%d小时内无需再次输入PIN码", timeNum));

                if (timeNum > 23)
                {
                    ivAdd.setBackgroundColor(context.getResources().getColor(R.color.stsColorGrayDark));
                }
            }
        }
        else if (id == R.id.iv_subtract)
        {
            ivAdd.setBackgroundColor(themeColor);

            if (timeNum > 0)
            {
                timeNum -= 1;
                tvTime.setText(String.valueOf(timeNum));
                tvTimeTip.setText(String.format("未来%d小时内无需再次输入PIN码", timeNum));

                if (timeNum < 1)
                {
                    ivSubtract.setBackgroundColor(context.getResources().getColor(R.color.stsColorGrayDark));
                }
            }
        }
        else if (id == R.id.tv_dialog_ok)
        {
            alertDialog.dismiss();
            // The result is in seconds, so 5 hours gives 5 * 60 * 60 = "18000". Zero hours gives
            // "0", which stays distinct from cancel's "-1". The checkbox state is not saved on
            // this path.
            listener.pkCacheResult(String.valueOf(timeNum * 60 * 60));
        }
        else if (id == R.id.tv_dialog_cancel)
        {
            alertDialog.dismiss();
            // The hint flag is saved only on cancel, keyed by useId.
            StsCacheUtil.setPKCacheDialogHintFlag(context, useId, cbNotMoreHints.isChecked());
            listener.pkCacheResult(String.valueOf(-1));
        }
    }
}
