/*
 * Sets the test server's "black", "white" and "popup" options and applies for a personal
 * certificate through CertService.applyCert. Each test then checks the answer or dialog that
 * results. apply() returns once the callback has answered or a real dialog is showing.
 */
package com.ixnetia.sts.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.sts.models.ApplyCertResult;
import com.ixnetia.sts.view.StsInputPinActivity;

import auth.biometric.CertService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The certificate server's preprocess answer decides whether a personal certificate may be applied for. */
public class PreprocessAnswerTest extends AppTestBase {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private ApplyCertResult result;

    @After
    public void restoreConfig() {
        // Puts the options back so each test starts with the user known, not blacklisted and no
        // popup.
        server.setConfig("black", "false");
        server.setConfig("white", "true");
        server.setConfig("popup", "false");
    }

    private void apply() throws InterruptedException {
        // Cleared so a second apply in the same test waits for a new answer instead of seeing the
        // first.
        result = null;
        CertService.applyCert(activity, new UserInfo(null, true, "李四", "110101199001011234", "13700000001", 1), r -> result = r);
        // the request's spinner is an AlertDialog too
        waitFor(() -> result != null || ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }

    @Test
    public void blackListedOrUnknownUserIsRefused() throws Exception {
        server.setConfig("black", "true");
        apply();
        // Both refusals give code 10102; only the message tells the blacklisted user from an
        // unknown one.
        assertEquals(10102, result.resultCode);
        assertEquals("用户已被注销，无法申请证书", result.resultMsg);
        server.setConfig("black", "false");
        server.setConfig("white", "false");
        apply();
        assertEquals(10102, result.resultCode);
        assertEquals("用户信息不存在，无法申请证书", result.resultMsg);
        // A refused user never reaches any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void popupAsksBeforeApplying() throws Exception {
        server.setConfig("popup", "true");
        server.setConfig("popupMsg", "将注销您已有的证书");
        apply();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("将注销您已有的证书", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Declining the popup answers 10514 and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10514, result.resultCode);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Without this reset, apply would find the old dialog still latest and return before the
        // new one shows.
        ShadowAlertDialog.reset();
        apply();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the popup goes on to the PIN screen.
        assertEquals(StsInputPinActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
