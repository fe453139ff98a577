/*
 * Checks that ValidCodeButton stays unclickable through its countdown and becomes clickable again,
 * with its default label, after 60 seconds of looper time.
 */
package com.ixnetia.enterprise.cloud.shield.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS code button counts down 60 seconds, not clickable meanwhile, then asks again. */
@RunWith(RobolectricTestRunner.class)
public class ValidCodeButtonTest {

    @Test
    public void countsDownSixtySeconds() {
        ValidCodeButton button = new ValidCodeButton(RuntimeEnvironment.getApplication(), null);
        button.start();
        assertFalse(button.isClickable());
        // idleFor advances the paused main looper's clock and runs the timer ticks that fall due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(button.isClickable());
        // 30 plus 31 seconds passes the 60-second mark, so the finish has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isClickable());
        assertEquals("获取验证码", button.getText().toString());
    }
}
