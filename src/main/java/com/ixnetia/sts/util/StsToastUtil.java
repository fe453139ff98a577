/*
 * Shows toasts through one shared Toast instance, so a new message replaces the current one
 * instead of queueing behind it. Every overload funnels into show, which checks whether it is on
 * the main thread. When it is not, show hops to an Activity's UI thread.
 */
package com.ixnetia.sts.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

public class StsToastUtil
{
    /**
     * This Toast is reused across calls. A gravity set by one call persists for later calls that
     * pass null, because nothing resets it.
     */
    public static Toast mToast;

    /**
     * These hold the same values as Toast.LENGTH_SHORT and Toast.LENGTH_LONG and are passed
     * straight to the Toast.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    public static void cancelToast()
    {
        if (mToast != null)
        {
            mToast.cancel();
        }
    }

    public static void show(final Context context,
                            final CharSequence text,
                            final int duration,
                            final Integer gravity)
    {
        if ((context == null) || (text == null))
        {
            return;
        }
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            if (mToast == null)
            {
                // The toast is built from the application context, so the shared, long-lived
                // instance does not keep an Activity alive.
                mToast = Toast.makeText(context.getApplicationContext(), text, duration);
            }
            else
            {
                mToast.setText(text);
                mToast.setDuration(duration);
            }
            if (gravity != null)
            {
                mToast.setGravity(gravity, 0, 0);
            }
            mToast.show();
        }
        else
        {
            // Off the main thread, only an Activity can post work back to the UI thread. Any other
            // kind of context drops the message silently.
            if (!(context instanceof Activity))
            {
                return;
            }

            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // This re-enters show on the UI thread, where the main-thread branch now runs.
                    StsToastUtil.show(context.getApplicationContext(), text, duration, gravity);
                }
            });
        }
    }


    /**
     * context must be non-null here, because getText runs before show's null check.
     */
    public static void showToast(Context context, @StringRes int res, int duration)
    {
        StsToastUtil.show(context, context.getText(res), duration, null);
    }

    public static void showToastLongTime(final Context context, final CharSequence text)
    {
        StsToastUtil.show(context, text, StsToastUtil.LENGTH_LONG, null);
    }

    public static void showToastShortTime(final Context context, final CharSequence text)
    {
        StsToastUtil.show(context, text, StsToastUtil.LENGTH_SHORT, null);
    }

    public static void showToast(Context context, CharSequence text, int duration)
    {
        StsToastUtil.show(context, text, duration, null);
    }

    public static void showToast(Context context, @StringRes int res, int duration, int gravity)
    {
        StsToastUtil.show(context, context.getText(res), duration, gravity);
    }

    public static void showToast(Context context, CharSequence text, int duration, int gravity)
    {
        StsToastUtil.show(context, text, duration, gravity);
    }
}
