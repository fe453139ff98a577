/*
 * Exercises the two home grids. Setup grants camera and storage and opens MainActivity; clickGrid
 * presses the first item of a grid and returns the activity it starts. answer is also used by
 * FaceAuthTest: it runs a screen started for a result, waits for it to finish and delivers its
 * result to the caller, as the system would. The face flow chains three such screens and ends by
 * checking that the application screen receives the task created on the server.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.enterprise.cloud.shield.ui.login.LoginActivity;

import auth.biometric.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Home tab: the business-registration tips and face verification. */
public class HomeTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void openHome() {
        // Granted before MainActivity exists, so tests do not stop at a permission request unless
        // a test denies one again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent clickGrid(int grid) throws InterruptedException {
        GridView gridView = main.homeFragment.getView().findViewById(grid);
        // Position 0 with a null view and id 0 is enough to fire the grid's item listener.
        gridView.performItemClick(null, 0, 0);
        return nextStarted(main);
    }

    /** Runs the screen the caller started for a result and hands its result back, as the system does. */
    static <T extends Activity> T answer(Activity caller, Intent request, Class<T> screen, java.util.function.Consumer<T> user)
            throws InterruptedException {
        // Built with the request intent so the screen sees the extras the caller sent.
        T started = Robolectric.buildActivity(screen, request).setup().get();
        user.accept(started);
        // The result is read only after the screen finishes, once its code and intent are final.
        waitFor(started::isFinishing);
        shadowOf(caller).receiveResult(request, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        return started;
    }

    @Test
    public void tipsConfirmOpensTheScannerForALoggedInUser() throws Exception {
        // A saved user counts as logged in, so confirming goes straight to the scanner.
        AppPreferences.getInstance().saveUserInfo(new UserInfo(null, true, "", "", "13900000001", 1));
        Intent tips = clickGrid(R.id.gridView_1);
        HomeTipsActivity activity = Robolectric.buildActivity(HomeTipsActivity.class, tips).setup().get();
        activity.findViewById(R.id.btn_confirm).performClick();
        // The scanner is matched by class name only.
        assertEquals("com.ixnetia.qcs.ScanActivity", nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void tipsConfirmLogsInFirstThenAsksForTheCamera() throws Exception {
        // With the camera denied and no user saved, confirm must ask for login before it asks for
        // the camera.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        HomeTipsActivity activity = Robolectric.buildActivity(HomeTipsActivity.class).setup().get();
        activity.findViewById(R.id.btn_confirm).performClick();
        Intent login = nextStarted(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The user is saved before the login result is delivered, as a real login would do first;
        // that result then triggers the camera request.
        AppPreferences.getInstance().saveUserInfo(new UserInfo(null, true, "", "", "13900000002", 1));
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void faceVerificationAsksForNameAndIdThenOpensTheApplication() throws Exception {
        // The task is created first so the later lookup by name and ID finds it.
        String uuid = server.createFaceTask("王五", "34010419900101123X", "企业开办", "示例公司");
        // FaceResultActivity is finished without any input; after its result, the main screen
        // opens FaceActivity.
        answer(main, clickGrid(R.id.gridView_2), FaceResultActivity.class, live -> { });
        Intent ask = nextStarted(main);
        assertEquals(FaceActivity.class.getName(), ask.getComponent().getClassName());
        answer(main, ask, FaceActivity.class, face -> {
            ((EditText) face.findViewById(R.id.et_id_card_name)).setText("王五");
            ((EditText) face.findViewById(R.id.et_id_card_num)).setText("34010419900101123X");
            // The name and ID match the task, so the next screen receives its uuid and application
            // details.
            face.findViewById(R.id.tv_face).performClick();
        });
        Intent auth = nextStarted(main);
        assertEquals(FaceAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(uuid, auth.getStringExtra("uuid"));
        assertEquals("企业开办", auth.getStringExtra("projectName"));
        assertEquals("示例公司", auth.getStringExtra("applyName"));
    }
}
