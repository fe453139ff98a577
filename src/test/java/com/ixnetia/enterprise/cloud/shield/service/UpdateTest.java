/*
 * Drives the app's self-update from start to finish under Robolectric. The real DownloadAppService
 * is bound, a local test server announces a version with a full package and optionally a patch,
 * and the requests recorded by the shadow DownloadManager are completed by hand. Each test
 * announces an update, opens the update dialog from launch or settings, and presses full or patch
 * update. It then calls completeDownload once per request the service makes, and checks with
 * assertInstalls that the install intent points at a file holding the expected bytes. Changing the
 * server's announcement between the click and the download is how mismatched downloads are
 * produced.
 */
package com.ixnetia.enterprise.cloud.shield.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;
import com.ixnetia.enterprise.cloud.shield.ui.mine.setting.SettingActivity;

import io.sigpipe.jbsdiff.Diff;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class UpdateTest extends AppTestBase {

    /**
     * OLD and NEW differ, so a patch between them or a package check can tell which one arrived.
     */
    static final byte[] OLD = "version 45: the installed package, classes and resources".getBytes();
    static final byte[] NEW = "version 46: the new package, classes, resources and a fix".getBytes();

    Application app;
    DownloadAppService service;

    @Before
    public void bindRealService() {
        // The system creates the service and hands its binder to bindService.
        app = RuntimeEnvironment.getApplication();
        // Built through Robolectric so its onCreate runs; tests read this instance's newApkPath
        // later, so it must be the very instance that gets bound.
        service = Robolectric.buildService(DownloadAppService.class).create().get();
        // Makes bindService for DownloadAppService deliver this instance's binder, so the UI talks
        // to the service the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadAppService.class), service.binder);
        // idle is static, so each test begins with it set; assertInstalls expects it to be true
        // again once an install has been started.
        DownloadAppService.idle = true;
        // Each test has its own app folders; a new process starts with FileProvider's cache empty.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /**
     * Produces a jbsdiff patch that turns from into to; tests announce and serve it as the .patch
     * download.
     */
    static byte[] diff(byte[] from, byte[] to) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Diff.diff(from, to, out);
        return out.toByteArray();
    }

    /** Checks for an update on the settings screen and returns the dialog it shows. */
    Dialog checkFromSettings() throws Exception {
        // The update check answers asynchronously, so the method waits until the latest dialog
        // holds the full-update button before returning it.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.item_update).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_all_update) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** What the system's download manager does with the last request: fetch its URL into its file, then broadcast. */
    String completeDownload() throws Exception {
        // The id is the request count minus one: after two requests it is 1, the second, which is
        // the one the service made most recently.
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        long id = dm.getRequestCount() - 1;
        DownloadManager.Request request = dm.getRequest(id);
        // Reads from the test server at the request's URL and writes to the destination the
        // service chose, so the service later reads exactly what the server served at this moment.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.write(new File(shadowOf(request).getDestination().getPath()).toPath(), in.readAllBytes());
        }
        // The completion broadcast carries the same id, so the service can match it to its own
        // request; idling the main looper runs the receiver before the method returns.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        // Returning the URL lets tests tell a .patch download from a .apk one.
        return shadowOf(request).getUri().toString();
    }

    void assertInstalls(byte[] apk) throws Exception {
        // The install must be the next started activity; any earlier start would be returned
        // instead and fail these checks.
        Intent install = shadowOf(app).getNextStartedActivity();
        File file = new File(service.newApkPath);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data must equal the FileProvider content URI for newApkPath under this authority.
        assertEquals(FileProvider.getUriForFile(app, "com.ixnetia.enterprise.cloud.shield", file), install.getData());
        // Compares whole byte arrays, so a rebuilt package must equal the expected one exactly.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(DownloadAppService.idle);
    }

    @Test
    public void startUpdateDialogDownloadsThroughTheBoundService() throws Exception {
        // A non-forced update with only a full package, so launch hands updateFlag 2 to
        // MainActivity.
        server.setUpdate(46, "1.0.1", "修复问题", false, NEW);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = nextStarted(launch);
        assertEquals(2, next.getIntExtra("updateFlag", 0));
        // MainActivity shows the update dialog while it is being set up, and that dialog becomes
        // the latest one.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btn_all_update).performClick();

        // Pressing full update closes the dialog, and the bound service enqueues its first
        // request, id 0, for the full package URL.
        assertFalse(dialog.isShowing());
        ShadowDownloadManager dm = shadowOf((DownloadManager) app.getSystemService(DownloadManager.class));
        assertEquals(server.root() + "/wqyd/download/android/axd_android.apk", shadowOf(dm.getRequest(0)).getUri().toString());
    }

    @Test
    public void fullUpdateDownloadsChecksAndInstalls() throws Exception {
        // Both a package and a patch from OLD are announced; the full-update button needs only one
        // download before the install.
        server.setUpdate(46, "1.0.1", "修复问题", false, NEW, OLD, diff(OLD, NEW));
        checkFromSettings().findViewById(R.id.btn_all_update).performClick();
        completeDownload();
        assertInstalls(NEW);
    }

    @Test
    public void patchUpdateRebuildsTheNewPackageFromTheInstalledOne() throws Exception {
        // The patch's base is the package file the test app actually runs from, so the service can
        // rebuild NEW from it.
        byte[] installed = Files.readAllBytes(new File(app.getPackageResourcePath()).toPath());
        server.setUpdate(46, "1.0.1", "修复问题", false, NEW, installed, diff(installed, NEW));
        checkFromSettings().findViewById(R.id.btn_increment_update).performClick();
        // Only the patch is downloaded; NEW is rebuilt locally and installed.
        assertTrue(completeDownload().endsWith("/axd_android.patch"));
        assertInstalls(NEW);
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        server.setUpdate(46, "1.0.1", "修复问题", true, NEW);
        Dialog dialog = checkFromSettings();
        // Cancel is hidden, and neither back nor the update button closes the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        dialog.onBackPressed();
        dialog.findViewById(R.id.btn_all_update).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void apkWhoseMd5DoesNotMatchIsRefusedAndTheUserCanTryAgain() throws Exception {
        server.setUpdate(46, "1.0.1", "修复问题", false, NEW);
        // The announcement in force at the click describes NEW.
        checkFromSettings().findViewById(R.id.btn_all_update).performClick();
        server.setUpdate(46, "1.0.1", "修复问题", false, OLD);  // the served file is not the one announced
        completeDownload();

        // The mismatch is reported by a toast, nothing is installed and the downloaded file is
        // removed.
        assertEquals("数据出错，终止操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(new File(service.newApkPath).exists());
        // A second check now announces OLD, which matches what is served, so the retry installs
        // OLD.
        checkFromSettings().findViewById(R.id.btn_all_update).performClick();
        completeDownload();
        assertInstalls(OLD);
    }

    @Test
    public void patchForAnotherInstalledVersionFetchesTheFullPackage() throws Exception {
        // The patch's base is OLD rather than the running package, so the patch button still ends
        // with a full download.
        server.setUpdate(46, "1.0.1", "修复问题", false, NEW, OLD, diff(OLD, NEW));
        checkFromSettings().findViewById(R.id.btn_increment_update).performClick();
        assertTrue(completeDownload().endsWith("/axd_android.apk"));
        assertInstalls(NEW);
    }

    @Test
    public void patchOrRebuiltPackageThatDoesNotMatchIsRefused() throws Exception {
        byte[] installed = Files.readAllBytes(new File(app.getPackageResourcePath()).toPath());
        // patch rebuilds NEW from the installed package; other rebuilds OLD from it.
        byte[] patch = diff(installed, NEW), other = diff(installed, OLD);
        // the served patch is not the one announced (a byte more); the patch rebuilds another package
        byte[][][] cases = {{patch, Arrays.copyOf(patch, patch.length + 1)}, {other, other}};
        // c[0] is announced when the button is pressed and c[1] is what the server then serves; in
        // both cases the service refuses the result and falls back to one full download.
        for (byte[][] c : cases) {
            server.setUpdate(46, "1.0.1", "修复问题", false, NEW, installed, c[0]);
            checkFromSettings().findViewById(R.id.btn_increment_update).performClick();
            server.setUpdate(46, "1.0.1", "修复问题", false, NEW, installed, c[1]);
            // Two requests follow: first the patch, then the full package the service falls back
            // to, which is by then the last request.
            assertTrue(completeDownload().endsWith("/axd_android.patch"));
            assertTrue(completeDownload().endsWith("/axd_android.apk"));
            assertInstalls(NEW);
            new File(service.newApkPath).delete();  // else the next update installs the package already here
        }
    }

    @Test
    public void completionOfADownloadTheServiceDidNotStartIsIgnored() throws Exception {
        // No download was enqueued in this test, so id 7 is unknown to the service and no toast
        // may follow.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
