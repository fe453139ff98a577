/*
 * Stores a grade-3 user, issues a certificate through issueCert, then opens the signature-image
 * option twice. The first time the server has no image, so the handwriting pad comes first. The
 * second time it opens straight to the stored image. The image on the server is base64; it must
 * match byte for byte the "img" extra handed to the screen.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.sts.view.StsSignatureActivity;

import auth.biometric.AppPreferences;

import java.util.Base64;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The signature image: from the server when it has one, else drawn on the handwriting pad and uploaded. */
public class SignImgTest extends AppTestBase {

    private static final String PHONE = "13900000401";

    /** Draws one stroke of the given length on the pad the screen opened and completes it. */
    private static void draw(Activity opener, float length) throws InterruptedException {
        Intent pad = nextStarted(opener);
        assertEquals(StsSignatureActivity.class.getName(), pad.getComponent().getClassName());
        StsSignatureActivity activity = Robolectric.buildActivity(StsSignatureActivity.class, pad).setup().get();
        View board = activity.findViewById(com.ixnetia.sts.R.id.mySignView);
        // One stroke goes down at (20, 50), bends to y 90 at the midpoint, and lifts at (20 +
        // length, 50). Length 100 ends at x 120. The two lengths used, 100 and 200, make the
        // drawings differ so the second upload can be told apart.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 50, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20 + length / 2, 90, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 20 + length, 50, 0));
        activity.findViewById(com.ixnetia.sts.R.id.signature_complete).performClick();
        // The pad finishing marks the end of the signing step; the caller then reads the server
        // and the next started screen.
        waitFor(activity::isFinishing);
    }

    private SignImgActivity openSignImage(CertManagerActivity manager, boolean drawFirst) throws InterruptedException {
        manager.findViewById(R.id.second_option).performClick();
        // When drawing first, the manager's tap opens the pad, and the image screen is started
        // only after the pad is done. Without it, the next started screen is the image screen
        // itself.
        if (drawFirst) {
            draw(manager, 100);
        }
        Intent shown = nextStarted(manager);
        return Robolectric.buildActivity(SignImgActivity.class, shown).setup().get();
    }

    @Test
    public void signImageIsDrawnUploadedShownAndRedrawn() throws Exception {
        AppPreferences.getInstance().saveUserInfo(new UserInfo(null, true, "张三", "34010419900101123X", PHONE, 3));
        CertManagerActivity manager = Robolectric.buildActivity(CertManagerActivity.class).setup().get();
        issueCert(manager, PHONE, PHONE, "123456", false);
        SignImgActivity first = openSignImage(manager, true);
        String uploaded = server.signImage(PHONE);
        assertArrayEquals(Base64.getDecoder().decode(uploaded), first.getIntent().getByteArrayExtra("img"));

        first.findViewById(R.id.sign_button).performClick();
        draw(first, 200);
        // Redrawing from the image screen must replace the image held by the server.
        assertFalse(uploaded.equals(server.signImage(PHONE)));
        byte[] redrawn = Base64.getDecoder().decode(server.signImage(PHONE));
        // sameAs compares pixels, so the newly uploaded image and the bitmap now shown must be the
        // same picture.
        assertTrue(BitmapFactory.decodeByteArray(redrawn, 0, redrawn.length)
                .sameAs(((BitmapDrawable) first.ivSignImg.getDrawable()).getBitmap()));

        SignImgActivity again = openSignImage(manager, false);
        assertArrayEquals(Base64.getDecoder().decode(server.signImage(PHONE)), again.getIntent().getByteArrayExtra("img"));
    }
}
