/*
 * Walks the app under Robolectric starting from the launch screen. It prints each reached
 * activity's visible texts, then builds the activity that screen starts from its intent and makes
 * it the next screen.
 */
package com.ixnetia.enterprise.cloud.shield;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (README): starts the server replacement and runs the app from LaunchActivity under
 * Robolectric, printing each screen it reaches with its visible texts. Not part of the test suite.
 */
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        System.out.println("server replacement on " + server.root());
        Activity screen = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Stops after 10 screens, or when a screen starts nothing within nextStarted's wait.
        for (int i = 0; i < 10 && screen != null; i++) {
            print(screen);
            Intent next = nextStarted(screen);
            // An intent with no component ends the walk; otherwise the named class is built with
            // the intent so its extras arrive, and a class that is not an Activity throws.
            screen = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so the walk skips it; empty texts are
        // skipped too, and the remaining texts come out depth first.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
