/*
 * Static helpers that pass device, random-number, digest and network questions to the certificate
 * SDK's StsBaseUtil, using the application context from App. They also add local checks on typed
 * input and files. Nothing here keeps state. The methods that need a context read
 * App.getInstance(), so they only work after App.onCreate has run.
 */
package auth.biometric;

import android.content.Context;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.sts.util.StsBaseUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Device, request and input helpers of the app (older code also calls them InputUtils and AccountUtil).
 */
public class AccountUtils {

    /** The device's id, the same value the certificate SDK sends as phone_info. */
    public static String getEquipmentId() {
        return StsBaseUtil.getDeviceIdentification(App.getInstance());
    }

    public static String getDeviceId() {
        return getEquipmentId();
    }

    public static String getNonce() {
        return StsBaseUtil.getRandomNumber();
    }

    /** md5 of the values in key order, the way the certificate SDK signs, without a secret. */
    public static String getSignature(Map<String, String> params) {
        return StsBaseUtil.getMd5Str(StsBaseUtil.sortList(params));
    }

    public static boolean isNetworkConnected() {
        return StsBaseUtil.isNetworkConnected(App.getInstance());
    }

    /** Lower-case hex md5 of the file, "" when it cannot be read. */
    public static String getFileMD5(File file) {
        // Any failure, from a missing file to an unavailable digest, falls to the catch and yields
        // the empty string. Try-with-resources closes the stream either way.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                md5.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                // Each digest byte becomes two lower-case hex digits, and Formatter treats a
                // negative byte as unsigned. So -1 gives "ff" and 10 gives "0a", making 32
                // characters for the 16-byte digest.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getGradeName(int grade) {
        // Grade 3 and above get the first label and exactly 2 gets the second. Everything else, 0
        // and negatives included, gets the third.
        return grade >= 3 ? "高级" : grade == 2 ? "中级" : "初级";
    }

    /** Drops the spaces and dashes people type in numbers and codes. */
    public static String formatInput(String input) {
        // Example: "138 1234-5678" becomes "13812345678". A null input gives "", so callers need
        // no null check.
        return input == null ? "" : input.replaceAll("[\\s-]", "");
    }

    /** The phone lost its real-name binding (push 412): its certificate on this device goes, as on a 440 login. */
    public static void unbindPhone(Context context, String phone) {
        CertService.clearCert(context, phone);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNum(String phone) {
        // The whole string must match, so pass typed input through formatInput first. For example,
        // "138-1234-5678" fails until its dashes are removed.
        return phone != null && phone.matches("1\\d{10}");
    }
}
