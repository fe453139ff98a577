/*
 * Starts StsDownloadCertActivity, StsFaceAuthActivity and StsPermissionActivity directly with
 * Robolectric. Each screen's answer comes back through a static callback holder, set before the
 * screen is built. The callbacks return Unit.INSTANCE, and a one-element array carries the result
 * out. The face test calls download() first, so a certificate for its phone is in place.
 */
package com.ixnetia.sts.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.ui.mine.cert.CertTestBase;
import com.ixnetia.sts.R;
import com.ixnetia.sts.core.StsPermissionHelper;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.models.GetCertResult;
import com.ixnetia.sts.result.CertResultHolder;
import com.ixnetia.sts.util.StsCacheUtil;

import kotlin.Unit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The SDK's screens that nothing in the app starts, each started on its own. */
public class StsScreensTest extends AppTestBase {

    /** Downloads the certificate of a user the server knows by real name, with the SMS code it sends and a new PIN. */
    private GetCertResult download(String phone) throws Exception {
        // The registered name comes back as the certificate's CN, which downloadCertWithAnSmsCode
        // checks.
        server.addUser(phone, "孙七", "34010419900101123X");
        GetCertResult[] got = new GetCertResult[1];
        // Set before the screen is built, so the screen's answer reaches this test.
        CertResultHolder.INSTANCE.setCallback(r -> {
            got[0] = r;
            return Unit.INSTANCE;
        });
        StsDownloadCertActivity activity = Robolectric.buildActivity(StsDownloadCertActivity.class,
                new Intent().putExtra("phoneNum", phone)).setup().get();
        activity.findViewById(R.id.tv_valid_code).performClick();
        // Waits until the server has produced a code before typing it.
        waitFor(() -> server.lastSmsCode(phone) != null);
        ((EditText) activity.findViewById(R.id.et_valid_code)).setText(server.lastSmsCode(phone));
        activity.findViewById(R.id.tv_confirm).performClick();
        // Confirming starts the PIN screen; its intent is kept to pair the result below.
        Intent pinRequest = nextStarted(activity);
        StsInputPinActivity pin = Robolectric.buildActivity(StsInputPinActivity.class, pinRequest).setup().get();
        CertTestBase.setPin(pin, "314159");
        // The two activities are built separately, so the PIN screen's result code is handed back
        // to the download screen by hand.
        shadowOf(activity).receiveResult(pinRequest, shadowOf(pin).getResultCode(), null);
        waitFor(() -> got[0] != null);
        assertTrue(activity.isFinishing());
        return got[0];
    }

    @Test
    public void downloadCertWithAnSmsCode() throws Exception {
        GetCertResult result = download("13900000020");
        assertEquals(1, result.resultCode);
        assertEquals(server.uniqueId("13900000020"), StsCacheUtil.getUniqueId(RuntimeEnvironment.getApplication()));
        assertEquals("孙七", result.stsCertInfo.subjectDN.CN);
    }

    @Test
    public void downloadCertLeftByTheBackKeyAnswersCancel() {
        GetCertResult[] got = new GetCertResult[1];
        CertResultHolder.INSTANCE.setCallback(r -> {
            got[0] = r;
            return Unit.INSTANCE;
        });
        StsDownloadCertActivity activity = Robolectric.buildActivity(StsDownloadCertActivity.class).setup().get();
        // Back before any step must answer 10306 at once; the assertion follows without waiting.
        activity.onBackPressed();
        assertEquals(10306, got[0].resultCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void faceAuthChecksTheFaceOfTheCertHolder() throws Exception {
        download("13900000021");
        // Granted before the screen is built, so it goes straight to the face check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CommonResult[] got = new CommonResult[1];
        StsFaceAuthActivity.Companion.setCallback(r -> {
            got[0] = r;
            return Unit.INSTANCE;
        });
        StsFaceAuthActivity activity = Robolectric.buildActivity(StsFaceAuthActivity.class).setup().get();
        waitFor(() -> got[0] != null);
        assertEquals(1, got[0].resultCode);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void permissionScreenExplainsThenAsks() throws Exception {
        CommonResult[] got = new CommonResult[1];
        StsPermissionHelper.INSTANCE.setSPermissionCallback(r -> {
            got[0] = r;
            return Unit.INSTANCE;
        });
        StsPermissionActivity activity = Robolectric.buildActivity(StsPermissionActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // Grants the storage permission the screen asked for; that must answer 1 and finish the
        // screen.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, got[0].resultCode);
        assertTrue(activity.isFinishing());
    }
}
