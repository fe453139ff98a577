/*
 * Runs server-pushed jobs on `SMFWUActivity`, built from the guid, the job url on the test server,
 * and a city. `confirm` taps the confirm button and waits until the screen finishes. The tests
 * then check that the server marks the job done for a company signature and for a decryption.
 */
package com.ixnetia.enterprise.cloud.shield.ui.smfwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A job the server pushes (guid, url, city): confirm, sign or decrypt, submit, poll until the server is done. */
public class SMFWUTest extends AppTestBase {

    /**
     * All three extras are needed to build the screen; the url points the job's calls at the test
     * server.
     */
    private SMFWUActivity confirm(String guid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SMFWUActivity.class).putExtra("guid", guid)
                .putExtra("url", server.root() + "/wqyd/smfwu").putExtra("city", "合肥");
        SMFWUActivity screen = Robolectric.buildActivity(SMFWUActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_push_ok).performClick();
        // The screen finishes only after its submission and polling end, so the checks below see
        // the final state.
        waitFor(screen::isFinishing);
        return screen;
    }

    @Test
    public void aCompanySignaturePollsThenSignsTheFinalValue() throws Exception {
        seniorUser("13700000011");
        String guid = server.createSmfwuTask("13700000011", "5", "企业电子签章", "合同原文");
        SMFWUActivity screen = confirm(guid);
        assertTrue(screen.isFinishing());
        // The screen shows the job's title as passed to `createSmfwuTask`.
        assertEquals("企业电子签章", ((TextView) screen.findViewById(R.id.tv_push_msg)).getText().toString());
        assertTrue(server.taskSigned(guid));
    }

    @Test
    public void aDecryptJobSubmitsThePlainText() throws Exception {
        seniorUser("13700000012");
        String guid = server.createSmfwuTask("13700000012", "3", "解密", "密文对应的原文");
        confirm(guid);
        assertTrue(server.taskSigned(guid));
    }
}
