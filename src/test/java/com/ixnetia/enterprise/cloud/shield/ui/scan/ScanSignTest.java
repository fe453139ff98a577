/*
 * Covers the main screen's scan flow. A QR code, from a generated picture in the album or handed
 * to the camera view, opens the business-site signature screen with the url and query parameters
 * split apart. An unreadable picture only shows a toast. `openScanner` stores the main screen in
 * `main`, because the signature screen is started from there rather than from the scanner. The
 * signature tests then confirm and check that the server has signed the task. One test checks
 * polling until the task data is ready, the other the handwritten image the task asks for.
 */
package com.ixnetia.enterprise.cloud.shield.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.beans.SerializableMap;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.qcs.ScanActivity;
import com.ixnetia.qcs.embedded.DecoratedBarcodeView;
import com.ixnetia.sts.view.StsSignatureActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The main screen's scan button: a business-site code, from a picture or the camera, opens its signature. */
public class ScanSignTest extends AppTestBase {

    /**
     * Set by `openScanner`. The helpers and tests read the intents that this screen started.
     */
    private MainActivity main;

    private ScanActivity openScanner() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the permission request
        main.findViewById(R.id.btn_scan).performClick();
        // The scan button only records an intent, so the scanner is built from it by hand.
        return Robolectric.buildActivity(ScanActivity.class, nextStarted(main)).setup().get();
    }

    /** A PNG picture of the text as a QR code (an empty text gives a blank picture). */
    private static Uri picture(String text) throws Exception {
        // A fixed 300 × 300 picture, the same size as the encoded matrix, so every pixel maps to
        // one matrix cell.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        // An empty text has no matrix, so every pixel below stays white.
        BitMatrix code = text.isEmpty() ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // Set cells become black (0) and the rest white (`0xFFFFFF`).
                image.setRGB(x, y, code != null && code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("qrcode", ".png");
        // The file lives until the JVM exits, long enough for the picker result to be read.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    private void pickPicture(ScanActivity scan, Uri uri) throws Exception {
        scan.findViewById(R.id.iv_album).performClick();
        // The album tap starts a picker. Returning `RESULT_OK` with the file's uri plays back the
        // user choosing the picture.
        shadowOf(scan).receiveResult(nextStarted(scan), Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** The camera sees the code; the signature screen it opens is started. */
    private ProvincialGongShangSignActivity scanWithCamera(String url) throws Exception {
        ScanActivity scan = openScanner();
        ((DecoratedBarcodeView) scan.findViewById(R.id.zxing_barcode_scanner)).barcodeScanned(url);
        return Robolectric.buildActivity(ProvincialGongShangSignActivity.class, nextStarted(main)).setup().get();
    }

    @Test
    public void aPictureOfABusinessCodeOpensItsSignature() throws Exception {
        // a fixed text: zxing's reader misses about one clean synthetic code in ten, depending on the text
        String url = "http://127.0.0.1:8088/wqyd/task/5a1e0c?type=3&pn=5a1e0c&flag=1&qcid=5a1e0c";
        ScanActivity scan = openScanner();
        pickPicture(scan, picture(url));
        // No toast means the decode succeeded, and the scanner closes after handing on the result.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(scan.isFinishing());
        Intent sign = nextStarted(main);
        assertEquals(ProvincialGongShangSignActivity.class.getName(), sign.getComponent().getClassName());
        // The query is split off: for "…/5a1e0c?type=3&pn=5a1e0c&flag=1&qcid=5a1e0c" the url extra
        // keeps only the path, and "pn" and "flag" land in the map.
        assertEquals("http://127.0.0.1:8088/wqyd/task/5a1e0c", sign.getStringExtra("url"));
        SerializableMap params = (SerializableMap) sign.getSerializableExtra("serializableMap");
        assertEquals("5a1e0c", params.map.get("pn"));
        assertEquals("1", params.map.get("flag"));
    }

    @Test
    public void anUnreadablePictureKeepsTheScannerOpen() throws Exception {
        ScanActivity scan = openScanner();
        pickPicture(scan, picture(""));
        assertEquals("解码失败", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());
        // A failed decode starts nothing from the main screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSignatureWhoseDataIsNotReadyPollsUntilItIs() throws Exception {
        String phone = "13700000001";
        seniorUser(phone);
        // The task starts without data, so the screen can only poll.
        String url = server.createSignTask(phone, "3", "1", null);
        ProvincialGongShangSignActivity sign = scanWithCamera(url);
        assertEquals("你正在进行工商全程电子化签名操作", sign.tvPushMsg.getText().toString());

        sign.findViewById(R.id.btn_push_ok).performClick();
        // At least two polls happen while the data is missing, and the task stays unsigned
        // meanwhile.
        waitFor(() -> sign.queryCount >= 2);
        assertFalse(server.taskSigned(url));
        // Once the data is set, a later poll gets it, and the screen signs and closes.
        server.setTaskData(url, "企业设立登记申请书");
        waitFor(sign::isFinishing);
        assertTrue(sign.isFinishing());
        assertTrue(server.taskSigned(url));
    }

    @Test
    public void aSignatureAskingForAnImageTakesOneFromTheHandwritingPad() throws Exception {
        String phone = "13700000002";
        seniorUser(phone);
        String url = server.createSignTask(phone, "3", "2", "股东会决议");
        ProvincialGongShangSignActivity sign = scanWithCamera(url);
        sign.findViewById(R.id.btn_push_ok).performClick();
        StsSignatureActivity pad = Robolectric.buildActivity(StsSignatureActivity.class, nextStarted(sign)).setup().get();
        // The stroke is dispatched to the pad's drawing view, then done is tapped.
        View board = pad.findViewById(R.id.mySignView);
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 120, 60, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 90, MotionEvent.ACTION_UP, 150, 40, 0));
        pad.findViewById(R.id.signature_complete).performClick();
        waitFor(sign::isFinishing);
        assertTrue(sign.isFinishing());
        assertTrue(server.taskSigned(url));
        // Because the task asked for an image, the handwritten one is sent with the signature.
        assertNotNull(server.taskSignImage(url));
    }
}
