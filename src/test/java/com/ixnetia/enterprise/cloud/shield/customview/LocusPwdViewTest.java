/*
 * Drives the gesture-password view with synthetic touches on a 300 by 300 layout and checks which
 * dots become the password and when the listener gets a tip or a completion. Dots are numbered row
 * by row from 0 to 8, as the expected strings show: the top row is 012 and the bottom row is 678.
 */
package com.ixnetia.enterprise.cloud.shield.customview;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The gesture view turns the dots a finger passes over into the password, at least 4 dots. */
@RunWith(RobolectricTestRunner.class)
public class LocusPwdViewTest {

    /**
     * Listener calls in arrival order; JUnit makes a fresh instance per test, so each test starts
     * with an empty list.
     */
    public final List<String> events = new ArrayList<>();

    public LocusPwdView newView() {
        LocusPwdView view = new LocusPwdView(RuntimeEnvironment.getApplication(), null);
        // 300 x 300: the dots sit at 50, 150 and 250 on each axis
        view.layout(0, 0, 300, 300);
        view.setOnCompleteListener(new LocusPwdView.OnCompleteListener() {
            @Override
            public void onComplete(String password) {
                events.add("complete " + password);
            }

            @Override
            public void showTip(String tip) {
                events.add("tip");
            }
        });
        return view;
    }

    /** Moves the finger through the points (x, y pairs), then lifts it. */
    public void draw(LocusPwdView view, float... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The event time is the array index, so events stay in increasing order; the lift
            // repeats the last point.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, xy.length, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    @Test
    public void dotsBecomeThePasswordInDrawingOrder() {
        LocusPwdView view = newView();
        // top left, between dots (nothing), top middle, top right, centre, top middle again (already used)
        draw(view, 40, 60, 100, 50, 150, 50, 255, 45, 150, 150, 150, 50);
        assertEquals("[complete 0124]", events.toString());

        // With a first password set, the next pattern 8763 yields a tip and then its own
        // completion, as the expected list records.
        view.setFirstPassword("0124");
        draw(view, 250, 250, 150, 250, 50, 250, 50, 150);
        assertEquals("[complete 0124, tip, complete 8763]", events.toString());
    }

    @Test
    public void fewerThanFourDotsOnlyGiveATip() {
        // The middle row gives only the three dots 3, 4 and 5, so no completion comes.
        draw(newView(), 50, 150, 150, 150, 250, 150);
        assertEquals("[tip]", events.toString());
    }
}
