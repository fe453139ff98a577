/*
 * Shows a bottom PIN pad with shuffled digit keys, collects six key presses and checks their MD5
 * against the PIN stored for the user. The result is reported to a StsKeyboardDialogListener from
 * the dialog's dismiss handler, so every exit path must close the dialog. The screen is forced to
 * portrait while the pad is open, and the earlier requested orientation is restored on dismiss.
 * init resets the count and the buffer, so an instance can be shown again.
 */
package com.ixnetia.sts.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.listener.StsKeyboardDialogListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StsKeyboardUtil {
    
    public Dialog popWindow;
    /**
     * One display slot per digit; slot i shows "*" once the i-th key has been pressed.
     */
    public TextView[] passwordArray = new TextView[6];
    public StringBuilder sbPsw;
    /**
     * Number of keys entered, kept between 0 and 6; it is also the index of the next empty slot.
     */
    public int passNum = 0;
    /**
     * The outcome passed to the listener on dismiss; init does not reset it.
     */
    public int keyboardFlag = StsConTable.keyboard_flag_failed;
    public int orientation;
    /**
     * Stored PIN for the user, or "" when no PIN file exists.
     */
    public String pin;
    
    public void init(final Activity activity, String useId, final StsKeyboardDialogListener listener) {
        passNum = 0;
        sbPsw = new StringBuilder();
        pin = StsCacheUtil.getPIN(activity, useId);
        
        LayoutInflater inflater = LayoutInflater.from(activity);
        
        View dialogView = inflater.inflate(R.layout.sts_dialog_sign, null);
        
        TextView passTextViewOne = dialogView.findViewById(R.id.password_one);
        TextView passTextViewTwo = dialogView.findViewById(R.id.password_two);
        TextView passTextViewThree = dialogView.findViewById(R.id.password_three);
        TextView passTextViewFour = dialogView.findViewById(R.id.password_four);
        TextView passTextViewFive = dialogView.findViewById(R.id.password_five);
        TextView passTextViewSix = dialogView.findViewById(R.id.password_six);
        
        passwordArray[0] = passTextViewOne;
        passwordArray[1] = passTextViewTwo;
        passwordArray[2] = passTextViewThree;
        passwordArray[3] = passTextViewFour;
        passwordArray[4] = passTextViewFive;
        passwordArray[5] = passTextViewSix;
        
        // The current requested orientation is saved before portrait is forced, so onDismiss can
        // restore it.
        orientation = activity.getRequestedOrientation();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        Keyboard keyboard = new Keyboard(activity, R.xml.keyboard_numbers);
        
        List<Integer> randomKeyboardNumber = new ArrayList<Integer>();
        
        // 数字键随机排列，-33 为取消键，-35 为删除键
        for (Keyboard.Key k : keyboard.getKeys()) {
            if (k.codes[0] != -33 && k.codes[0] != -35) {
                int number;
                do {
                    number = new Random().nextInt(10);
                } while (randomKeyboardNumber.contains(number));
                randomKeyboardNumber.add(number);
                k.label = String.valueOf(number);
                // The key's code is replaced by the encoded value, so onKey receives that code,
                // not the plain digit.
                k.codes[0] = NativeLoader.encodeKeyValue(number);
            }
        }
        
        KeyboardView keyboardView = dialogView.findViewById(R.id.keyboard_view_sign);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        // Key preview popups are off, so the digit under the finger is not enlarged on screen.
        keyboardView.setPreviewEnabled(false);
        keyboardView.setOnKeyboardActionListener(keyboardActionListener);
        
        popWindow = new Dialog(activity, R.style.sts_style_dialog_keyboard);
        popWindow.setContentView(dialogView);
        popWindow.setCanceledOnTouchOutside(false);
        // The dialog cannot be closed by touch or back; only the cancel key or the sixth digit
        // ends it.
        popWindow.setCancelable(false);
        
        Window dialogWindow = popWindow.getWindow();
        if (dialogWindow == null) {
            // Without a window, the method returns before showing the dialog, and no result is
            // reported.
            return;
        }
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        
        // All exits go through dismiss, so each shown dialog restores the orientation and reports
        // exactly one flag.
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                activity.setRequestedOrientation(orientation);
                listener.pinResult(keyboardFlag);
            }
        });
        
        popWindow.show();
    }
    
    /**
     * Bound to this instance, so it reads the popWindow, buffer and slots that init prepared.
     */
    public KeyboardView.OnKeyboardActionListener keyboardActionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == -33) {
                popWindow.dismiss();
                keyboardFlag = StsConTable.keyboard_flag_cancel;
            } else if (primaryCode == -35) {
                // Delete does nothing at zero; otherwise it steps back one position, drops the
                // last character and clears its star.
                if (passNum > 0) {
                    passNum -= 1;
                    sbPsw.deleteCharAt(passNum);
                    passwordArray[passNum].setText("");
                }
            } else {
                // Presses after six are ignored. For example, with five entered, the sixth press
                // raises passNum to 6, fills slot 5, then compares and closes the dialog.
                if (passNum < 6) {
                    passNum += 1;
                    // The encoded key code is appended as a character, so the MD5 is taken over
                    // the encoded sequence, not the plain digits.
                    sbPsw.append((char) primaryCode);
                    passwordArray[passNum - 1].setText("*");
                    if (passNum == 6) {
                        if (StsBaseUtil.getMd5Str(sbPsw.toString()).equals(pin)) {
                            keyboardFlag = StsConTable.keyboard_flag_ok;
                        } else {
                            keyboardFlag = StsConTable.keyboard_flag_failed;
                        }
                        popWindow.dismiss();
                    }
                }
            }
        }
        
        // Swipe, press, release and text events are not used by this pad.
        @Override
        public void swipeRight() {
        
        }
        
        @Override
        public void swipeLeft() {
        
        }
        
        @Override
        public void swipeDown() {
        
        }
        
        @Override
        public void swipeUp() {
        
        }
        
        @Override
        public void onPress(int primaryCode) {
        
        }
        
        @Override
        public void onRelease(int primaryCode) {
        
        }
        
        @Override
        public void onText(CharSequence text) {
        
        }
    };
}
