package com.ixnetia.enterprise.cloud.shield;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixnetia.enterprise.cloud.shield.config.UrlConfig;
import com.ixnetia.sts.STShield;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Runs the app under Robolectric against the server replacement on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        UrlConfig.root = server.root();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        STShield.getInstance().init(RuntimeEnvironment.getApplication(), server.root());
    }

    @After
    public void endTest() {
        // ButterKnife turns clicks back on with a post: left pending, it would ignore every click of later tests
        shadowOf(Looper.getMainLooper()).idle();
        StsCacheUtil.dsp = null; // the SDK keeps its settings object: the next test's application has its own
    }

    /** Runs the main looper, letting network threads answer, until the condition holds (30 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start another screen and returns its intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
