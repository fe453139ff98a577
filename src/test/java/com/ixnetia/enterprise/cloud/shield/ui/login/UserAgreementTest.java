/*
 * Opens the user agreement screen and checks three things: the header title, that its web view
 * loaded the agreement page under the server's root, and that tapping back finishes the screen.
 */
package com.ixnetia.enterprise.cloud.shield.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UserAgreementTest extends AppTestBase {

    @Test
    public void showsTheServersAgreementAndCloses() {
        UserAgreementActivity activity = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        assertEquals("协议与声明", ((TextView) activity.findViewById(R.id.tv_header_title)).getText().toString());
        WebView web = activity.findViewById(R.id.web_view_user_agreement);
        // The expected URL is built from server.root(), so the check holds whatever address the
        // server listens on.
        assertEquals(server.root() + "/wqyd/agreement.html", shadowOf(web).getLastLoadedUrl());
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
