/*
 * Gives every test a fresh person. logIn builds a phone and ID number from a static counter, logs
 * in by SMS and opens the main screen on the Mine tab. Subclasses then call applyFromMineTab,
 * pinScreen and setPin, or applyWithPin for all three, in that order. type finds keys by their
 * label because the keypad layout is shuffled.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.cert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.MotionEvent;
import android.widget.ListView;

import com.ixnetia.enterprise.cloud.shield.AppTestBase;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.ui.MainActivity;
import com.ixnetia.sts.view.StsInputPinActivity;


import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

/** A person logged in through the app, on the Mine tab; typing PINs on the SDK's shuffled keypads. */
public abstract class CertTestBase extends AppTestBase {

    /** Each test logs in its own person: the server binds a person's ID number to one phone. */
    private static int users;
    protected String phone;
    protected MainActivity main;

    @Before
    public void logIn() throws Exception {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a phone used by touch: no field has focus at first
        // Phone and ID share the counter's value: 5 gives "13900000005" and "11010119900307005X".
        // The increment comes after both are built. From 1000 on, %03d writes four digits and the
        // ID grows by one character.
        phone = String.format("139%08d", users);
        smsLogin(phone, String.format("11010119900307%03dX", users++));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_mine).performClick();
        // Clearing the start queue here means nextStarted in a test returns only the screens that
        // test itself triggers.
        shadowOf(main).clearNextStartedActivities(); // the permission request
    }

    protected void applyFromMineTab() {
        ListView menu = main.findViewById(R.id.listView);
        // The apply entry is the third row, position 2, and the same value is passed as its id.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
    }

    protected static StsInputPinActivity pinScreen(Activity starter) throws Exception {
        return Robolectric.buildActivity(StsInputPinActivity.class, nextStarted(starter)).setup().get();
    }

    /** Taps the digits on the shuffled keypad, finding each key by its label. */
    public static void type(Activity screen, KeyboardView keypad, int field, String digits) {
        screen.findViewById(field).performClick();
        for (char c : digits.toCharArray()) {
            for (Keyboard.Key key : keypad.getKeyboard().getKeys()) {
                if (String.valueOf(c).equals(key.label)) {
                    // Key coordinates exclude the keypad's padding, so the padding is added to the
                    // key's centre. A key at x 100 with width 60 and left padding 8 is touched at
                    // x 138.
                    int x = key.x + key.width / 2 + keypad.getPaddingLeft(), y = key.y + key.height / 2 + keypad.getPaddingTop();
                    // A down and an up at the same point, 10 ms apart, make one tap on that key.
                    keypad.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                    keypad.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                }
            }
        }
    }

    /**
     * The same digits go into the first and the confirm field before OK.
     */
    public static void setPin(StsInputPinActivity pin, String digits) {
        type(pin, pin.mNumberView, R.id.et_psw_first, digits);
        type(pin, pin.mNumberView, R.id.et_psw_second, digits);
        pin.findViewById(R.id.btn_set_pin_ok).performClick();
    }

    /** Applies from the Mine tab with this PIN; returns the certificate manager the app then opens. */
    protected Intent applyWithPin(String digits) throws Exception {
        applyFromMineTab();
        setPin(pinScreen(main), digits);
        return nextStarted(main);
    }
}
