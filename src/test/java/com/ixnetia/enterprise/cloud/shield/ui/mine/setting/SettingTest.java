/*
 * Checks the settings screen from start to end on the test server. It shows the version name, and
 * it opens account security and the hotline dialer. A tap on update first gets the up-to-date
 * toast. Once the server offers a newer build, the same tap gets the update dialog, which the test
 * then reads field by field.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTestBase {

    @Test
    public void settingsShowTheVersionAndOpenSecurityHotlineAndUpdate() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The screen is set up from scratch, so the version label must already be filled in by the
        // time `setup()` returns.
        assertEquals("V1.0", setting.versionName.getText().toString());

        tap(setting.findViewById(R.id.item_account));
        assertEquals(AccountSecurityActivity.class.getName(), nextStarted(setting).getComponent().getClassName());

        tap(setting.findViewById(R.id.item_hotline));
        Intent dial = nextStarted(setting);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The hotline opens the dialer with the number filled in, not a direct call, so no call
        // permission is involved.
        assertEquals("tel:4000000000", dial.getDataString());

        tap(setting.findViewById(R.id.item_update));
        // The update check runs asynchronously. Until the server has an update set, the check ends
        // in the up-to-date toast.
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());

        // From here on, the server offers version 1.1 with a payload of 1024 × 1024 bytes, so the
        // same tap shows the update dialog.
        server.setUpdate(46, "1.1", "修复已知问题\n优化体验", false, new byte[1024 * 1024]);
        tap(setting.findViewById(R.id.item_update));
        // the latest dialog is the loading one until the update dialog shows
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.update_version) != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本：V1.1", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        // 1,048,576 bytes must show as "1.00MB", which means megabytes of 1024 × 1024 bytes,
        // printed with two decimals.
        assertEquals("大小：1.00MB", ((TextView) dialog.findViewById(R.id.update_size)).getText().toString());
        // The two lines of release notes come back with a trailing newline, so the dialog ends
        // every line of the notes with one.
        assertEquals("修复已知问题\n优化体验\n", ((TextView) dialog.findViewById(R.id.update_content)).getText().toString());
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.cancel).isShown());
    }
}
