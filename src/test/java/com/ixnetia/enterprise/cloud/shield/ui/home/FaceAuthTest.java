/*
 * Covers the screen that confirms or refuses a pending face-verification application. Setup
 * creates a task on the test server and opens FaceAuthActivity with that task's uuid and details
 * as extras. It keeps the controller so a test can destroy the screen while a request is still
 * under way. Tests press the authorize or refuse button, then read the result and reason the
 * server recorded for that uuid.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Authorizing or refusing an application after face verification. */
public class FaceAuthTest extends AppTestBase {

    private String uuid;
    private FaceAuthActivity auth;
    private ActivityController<FaceAuthActivity> screen;

    @Before
    public void openApplication() {
        // The returned uuid keys the task on the server; the activity sends its answer under it.
        uuid = server.createFaceTask("王五", "34010419900101123X", "企业开办", "示例公司");
        Intent intent = new Intent().putExtra("projectName", "企业开办").putExtra("applyName", "示例公司")
                .putExtra("applyType", "个人").putExtra("jbrInfo", "王五").putExtra("uuid", uuid);
        screen = Robolectric.buildActivity(FaceAuthActivity.class, intent).setup();
        auth = screen.get();
    }

    @Test
    public void authorizeTellsTheServerOnce() throws Exception {
        // The message names the project passed in the projectName extra.
        assertEquals("您正在申请示例认证中心数字证书用于企业开办项目", auth.tvMsg.getText().toString());
        auth.findViewById(R.id.tv_face).performClick();
        waitFor(auth::isFinishing);
        assertEquals("success", server.faceResult(uuid));
        // Exactly one toast shows the answer was confirmed once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("认证已确认", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAnswerAfterTheScreenHasGoneIsDropped() throws Exception {
        auth.findViewById(R.id.tv_face).performClick();
        // The screen is torn down right after the click, before the server's answer can reach it.
        screen.pause().stop().destroy();
        waitFor(() -> "success".equals(server.faceResult(uuid)));
        // Gives the response time to arrive, and idling the looper then runs any late callback;
        // the test passes as long as that throws nothing.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refuseSendsTheReason() throws Exception {
        auth.findViewById(R.id.tv_next).performClick();
        // tv_next starts CancelReasonActivity for a result; answer runs it and hands the result
        // back.
        HomeTest.answer(auth, shadowOf(auth).getNextStartedActivity(), CancelReasonActivity.class, reason -> {
            ((EditText) reason.findViewById(R.id.et_reason)).setText("信息有误");
            // The counter shows the typed characters over the 200 maximum: four characters give
            // 4/200.
            assertEquals("4/200", reason.tvWordNum.getText().toString());
            reason.findViewById(R.id.tv_submit).performClick();
        });
        waitFor(auth::isFinishing);
        assertEquals("fail", server.faceResult(uuid));
        assertEquals("信息有误", server.faceReason(uuid));
    }

    @Test
    public void reasonMustBeGivenAndIsCutAt200() {
        CancelReasonActivity reason = Robolectric.buildActivity(CancelReasonActivity.class).setup().get();
        reason.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入信息！", ShadowToast.getTextOfLatestToast());
        assertFalse(reason.isFinishing());
        EditText input = reason.findViewById(R.id.et_reason);
        // Builds a 250-character string; the field keeps only 200 of them, and the counter reads
        // 200/200.
        input.setText(new String(new char[250]).replace('\0', '因'));
        assertEquals(200, input.length());
        assertEquals("200/200", ((TextView) reason.findViewById(R.id.tv_word_num)).getText().toString());
    }
}
