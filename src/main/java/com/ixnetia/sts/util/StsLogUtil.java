/*
 * Writes error messages to Logcat and appends each one, with a timestamp to the second, to a
 * per-day text file in the app's external cache directory. The info, warning and debug entry
 * points have empty bodies, so only logE produces output. Timestamps come from a calendar fixed at
 * the GMT+8:00 zone, so both the file name and the stamp follow that offset rather than the
 * device's zone.
 */
package com.ixnetia.sts.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

public class StsLogUtil
{
    public static String TAG = "AHCASTS";

    public static void logI(String msg)
    {
    }

    public static void logW(String msg)
    {
    }

    /**
     * A null msg writes nothing at all. A non-null msg needs a non-null context, because the
     * context is dereferenced to find the cache directory.
     */
    public static void logE(Context context, String msg)
    {
        if (msg != null)
        {
            Log.e(TAG, msg);

            try
            {
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00"));

                String year = String.valueOf(calendar.get(Calendar.YEAR));
                // Calendar.MONTH counts from zero, so index 2 becomes 3 and is padded to "03".
                // Every part after the year is padded to two digits, which gives the stamp a fixed
                // width.
                String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
                if (month.length() == 1)
                {
                    month = "0" + month;
                }

                String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
                if (day.length() == 1)
                {
                    day = "0" + day;
                }

                String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
                if (hour.length() == 1)
                {
                    hour = "0" + hour;
                }

                String minute = String.valueOf(calendar.get(Calendar.MINUTE));
                if (minute.length() == 1)
                {
                    minute = "0" + minute;
                }

                String second = String.valueOf(calendar.get(Calendar.SECOND));
                if (second.length() == 1)
                {
                    second = "0" + second;
                }

                // This is null when external storage is unavailable, and the message then reaches
                // only Logcat.
                File file = context.getExternalCacheDir();

                if (file != null)
                {
                    // Each day gets one file named yyyyMMdd.txt, and the writer opens it in append
                    // mode, so each entry is added to the end.
                    File sdFile = new File(file, year + month + day + ".txt");
                    try (FileWriter fw = new FileWriter(sdFile, true))
                    {
                        fw.write("时间：" + year + month + day + hour + minute + second + ";\n记录：" + msg + ";\n");
                        fw.flush();
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }


    public static void logD(String msg)
    {
    }
}
