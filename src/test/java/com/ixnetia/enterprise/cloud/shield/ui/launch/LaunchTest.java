/*
 * Follows the launch screen's routing decisions. launch builds LaunchActivity and returns the
 * intent of the screen it starts; tests then build that screen with the intent. The updateFlag
 * extra carries the update state to MainActivity: 1 with no update announced, 3 for a forced one.
 * A saved user can lead to autoLogout, and stored gesture or fingerprint settings send the launch
 * to an unlock screen instead.
 */
package com.ixnetia.enterprise.cloud.shield.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.CacheData;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

import auth.biometric.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends AppTestBase {

    /** Launches the app and follows it to the screen it opens next, which is then started. */
    private static Intent launch() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        return nextStarted(launch);
    }

    @Test
    public void launchReachesTheMainScreenWithBothTabs() throws Exception {
        Intent next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // With no update on the server the flag is 1, and MainActivity shows no dialog.
        assertEquals(1, next.getIntExtra("updateFlag", 0));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.homeFragment.isVisible());
        assertFalse(main.mineFragment.isVisible());
        // The first tile of the first grid is read from its inflated child view.
        TextView firstTitle = main.homeFragment.gridView1.getChildAt(0).findViewById(R.id.tv_title);
        assertEquals("安徽省工商局", firstTitle.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());

        // The tab switch is awaited before any visibility is checked.
        main.findViewById(R.id.rl_mine).performClick();
        waitFor(() -> main.mineFragment.isVisible());
        assertFalse(main.homeFragment.isVisible());
        // Row 2 of the mine list is the certificate entry.
        View row = main.mineFragment.listView.getChildAt(2);
        assertEquals("数字证书", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // the tab's view is rebuilt while the fragment lives on
        main.fragmentManager.beginTransaction().detach(main.mineFragment).commitNow();
        // commitNow applies each step at once, so the reattached fragment is visible right away.
        main.fragmentManager.beginTransaction().attach(main.mineFragment).commitNow();
        assertTrue(main.mineFragment.isVisible());
    }

    @Test
    public void aForcedUpdateShowsTheUpdateDialog() throws Exception {
        // A forced update with a small body; only the version string is checked.
        server.setUpdate(46, "1.4.6", "修复问题", true, new byte[]{1, 2, 3});
        try {
            Intent next = launch();
            assertEquals(3, next.getIntExtra("updateFlag", 0));
            Robolectric.buildActivity(MainActivity.class, next).setup();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Strips everything but digits and dots, so any label around the version does not
            // matter.
            assertEquals("1.4.6", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString().replaceAll("[^0-9.]", ""));
        } finally {
            // Runs even if an assertion fails, resetting the announcement so later tests launch
            // without an update.
            server.setUpdate(0, null, "", false, null);
        }
    }

    @Test
    public void anEndedSessionLogsOutAndOpensTheLoginScreen() throws Exception {
        // A saved user with a phone and grade only; launch reacts by asking MainActivity to log
        // out.
        UserInfo user = new UserInfo();
        user.phoneNum = "13900000403";
        user.grade = 1;
        AppPreferences.getInstance().saveUserInfo(user);

        Intent next = launch();
        assertTrue(next.getBooleanExtra("autoLogout", false));
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // Logging out clears the stored user.
        assertNull(App.getInstance().getUserInfo());
    }

    @Test
    public void launchRoutesToTheUnlockScreenThatIsSet() throws Exception {
        AppPreferences.getInstance().save(new CacheData("gesturePwd", "0124"));
        // A stored gesture password routes the launch to the gesture screen.
        assertEquals(ValidateGestureActivity.class.getName(), launch().getComponent().getClassName());

        AppPreferences.getInstance().save(new CacheData("useFingerprint", "", true));
        // With fingerprint also switched on, the fingerprint screen wins even though the gesture
        // is still stored.
        assertEquals(LoginAppActivity.class.getName(), launch().getComponent().getClassName());
    }
}
