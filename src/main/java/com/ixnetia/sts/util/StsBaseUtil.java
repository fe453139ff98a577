/*
 * Stateless static helpers for device identification, hashing, random digit strings, connectivity
 * checks, toasts and joining map values in key order. getDeviceIdentification feeds the build
 * fingerprint plus Android ID through getMd5Str.
 */
package com.ixnetia.sts.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class StsBaseUtil {

    /**
     * 返回字符串类型的 IMEI
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Returns the empty string, not null, when READ_PHONE_STATE is not granted, the service is
        // missing or no ID is reported.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && tm != null && tm.getDeviceId() != null) {
            return tm.getDeviceId();
        } else {
            return "";
        }
    }

    /**
     * 获取设备标识
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceIdentification(Context context) {
        String fingerPrint = Build.FINGERPRINT;
        ContentResolver cr = context.getContentResolver();
        String androidId = Settings.System.getString(cr, Settings.System.ANDROID_ID);
        // The concatenated values are hashed into a 32-character lowercase hex string, or the
        // empty string if MD5 is unavailable.
        return getMd5Str(fingerPrint + androidId);
    }

    /**
     * 获取字符串 MD5
     */
    public static String getMd5Str(String sourceStr) {
        String resultStr = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(sourceStr.getBytes());
            StringBuilder stringBuilder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF avoids sign extension, and zero padding keeps two digits per
                // byte: byte -1 gives 255 and "ff", byte 10 gives "a" and then "0a".
                int i = b & 0xFF;
                String str = Integer.toHexString(i);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                stringBuilder.append(str);
            }
            resultStr = stringBuilder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return resultStr;
    }

    /**
     * 随机数
     */
    public static String getRandomNumber() {
        StringBuilder builder = new StringBuilder();
        Random random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            // Sixteen independent digits 0–9 from SecureRandom; leading zeros survive because the
            // result is a string.
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    /**
     * 网络连接状态
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network that is not available all yield
        // false.
        return manager != null && manager.getActiveNetworkInfo() != null && manager.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Toast
     */
    public static void showToast(Context context, String message) {
        // Null or empty messages are skipped without showing anything.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * 将集合中的value进行排序，排序依据为key
     */
    public static String sortList(Map<String, String> map) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            // Values are appended without separators in ascending key order: {b=2, a=1} gives
            // "12", and a null value appends the text "null".
            builder.append(map.get(key));
        }
        return builder.toString();
    }
}
