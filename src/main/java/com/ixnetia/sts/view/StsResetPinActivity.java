/*
 * Runs a PIN reset screen with two six-digit entry fields that are filled from a randomly shuffled
 * on-screen number keyboard, not the system keyboard. Tapping a field selects it, sets whichEt and
 * mEditText, reshuffles the keys and shows the keyboard. onKey then appends the key's natively
 * encoded code to sbFirst or sbSecond while the field itself only shows asterisks. Confirming
 * stores the MD5 of the matching entries, resets the apply status and reports success through the
 * ResetPinLauncher callback; pressing back reports cancellation instead.
 */
package com.ixnetia.sts.view;

import android.graphics.drawable.GradientDrawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnetia.sts.R;
import com.ixnetia.sts.StsCodeTable;
import com.ixnetia.sts.cert.ResetPinLauncher;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;
import com.ixnetia.sts.util.StsConTable;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class StsResetPinActivity extends StsBaseActivity implements View.OnClickListener {

    public TextView tvTitle;
    public Keyboard mNumberKeyboard;
    public KeyboardView mNumberView;
    public TextView mEditText;
    public TextView etPswFirst;
    public TextView etPswSecond;
    public TextView btnResetPinOk;
    /**
     * Comes from the "useId" intent extra and keys both the stored PIN and the reset apply status
     * in StsCacheUtil.
     */
    public String useId;
    /**
     * sbFirst and sbSecond hold the real entered characters, one per asterisk shown in etPswFirst
     * and etPswSecond, so each builder's length always matches its field's text length.
     */
    public StringBuilder sbFirst;
    public StringBuilder sbSecond;
    public LinearLayout linearLayoutKeyboard;
    /**
     * Selects which builder onKey writes to. onClick always sets it together with mEditText, so
     * the two always refer to the same field.
     */
    public ResetMark whichEt = ResetMark.ET_FIRST;

    enum ResetMark {
        ET_FIRST,
        ET_SECOND
    }

    /**
     * Base pixel size captured in onStart. A selected field is drawn at this size plus 5 and is
     * put back to it when it is deselected or the keyboard is hidden.
     */
    public float textSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_reset_pin);

        tvTitle = findViewById(R.id.tv_title);
        useId = getIntent().getStringExtra("useId");

        sbFirst = new StringBuilder();
        sbSecond = new StringBuilder();

        linearLayoutKeyboard = findViewById(R.id.linear_layout_keyboard);
        mNumberKeyboard = new Keyboard(this, R.xml.keyboard_numbers);
        mNumberView = findViewById(R.id.keyboard_view);
        mNumberView.setEnabled(true);
        mNumberView.setPreviewEnabled(false);
        mNumberView.setOnKeyboardActionListener(listener);

        etPswFirst = findViewById(R.id.et_psw_first);
        etPswFirst.setOnClickListener(this);
        etPswSecond = findViewById(R.id.et_psw_second);
        etPswSecond.setOnClickListener(this);
        btnResetPinOk = findViewById(R.id.btn_reset_pin_ok);
        btnResetPinOk.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(themeColor);
        btnResetPinOk.setBackground(gradientDrawable);

        textSize = etPswFirst.getTextSize();
    }

    // Assigns the digits 0-9 to the number keys in random order; key codes are encoded natively
    private void designKeys() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        SecureRandom random = new SecureRandom();
        List<Keyboard.Key> keys = mNumberKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // Rejection sampling: for example, if 3 and 7 are already used, a draw of 3 or 7 is
            // discarded and redrawn. The two special keys keep their codes, and a fresh list per
            // call means at most ten digit keys can ever be filled.
            while (true) {
                if (key.codes[0] == -33 || key.codes[0] == -35) {
                    break;
                }
                int digit = random.nextInt(10);
                if (!arrayList.contains(digit)) {
                    arrayList.add(digit);
                    key.label = String.valueOf(digit);
                    // The label shows the plain digit, but the key's code becomes the native
                    // encoding, so onKey receives the encoded value, never the digit itself.
                    key.codes[0] = NativeLoader.encodeKeyValue(digit);
                    break;
                }
            }
        }
        // Reassigning the keyboard makes the view pick up the new labels and codes.
        mNumberView.setKeyboard(mNumberKeyboard);
    }

    public KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Key presses are ignored until a field has been tapped, because mEditText starts out
            // null.
            if (mEditText == null) return;

            String pwdKey = mEditText.getText().toString();
            // -33 hides the keyboard, -35 deletes the last character
            if (primaryCode == -33) {
                // Hiding the keyboard puts both fields back to the unselected look and base size.
                // The digits already entered are kept.
                linearLayoutKeyboard.setVisibility(View.GONE);
                etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (primaryCode == -35) {
                if (pwdKey.length() > 0) {
                    mEditText.setText(pwdKey.substring(0, (pwdKey.length() - 1)));
                    if(whichEt == ResetMark.ET_FIRST){
                        // Because builder and field lengths match, deleting at index length-1
                        // removes the character that belongs to the asterisk just removed.
                        sbFirst.delete(pwdKey.length() - 1, pwdKey.length());
                    }else if(whichEt == ResetMark.ET_SECOND){
                        sbSecond.delete(pwdKey.length() - 1, pwdKey.length());
                    }
                }
            } else {
                // Input is capped at six characters per field, checked against the field's
                // displayed length.
                if (pwdKey.length() < 6) {
                    if(whichEt == ResetMark.ET_FIRST){
                        // The encoded key code is stored as a char, so the builder holds encoded
                        // characters and not digit text.
                        sbFirst.append((char) primaryCode);
                    }else if(whichEt == ResetMark.ET_SECOND){
                        sbSecond.append((char) primaryCode);
                    }
                    mEditText.append("*");
                }
            }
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

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeUp() {
        }

    };

    @Override
    public void onClick(View v) {
        // Each tap on a field reshuffles the key layout, so digit positions change every time the
        // user switches fields.
        if (v.getId() == R.id.et_psw_first){
            if(!etPswFirst.hasFocus()){
                whichEt = ResetMark.ET_FIRST;
                mEditText = etPswFirst;
                etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize+5f);
                etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        }else if (v.getId() == R.id.et_psw_second){
            if(!etPswSecond.hasFocus()){
                whichEt = ResetMark.ET_SECOND;
                mEditText = etPswSecond;
                etPswFirst.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswSecond.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
                etPswSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize+5f);
                designKeys();
                linearLayoutKeyboard.setVisibility(View.VISIBLE);
            }
        }else if (v.getId() == R.id.btn_reset_pin_ok) {
            // Both fields must show exactly six asterisks. The match test after this compares the
            // hidden encoded builders, not the visible text.
            if (etPswFirst.getText().toString().length() == 6 && etPswSecond.getText().toString().length() == 6) {
                if (sbFirst.toString().equals(sbSecond.toString())) {
                    // The MD5 is taken of the encoded character string, so the stored value
                    // depends on the native encoding as well as on the digits.
                    StsCacheUtil.setPIN(this, useId, StsBaseUtil.getMd5Str(sbFirst.toString()));
                    StsCacheUtil.setResetApplyStatus(this, useId, StsConTable.reset_pin_status_not_apply);
                    // The callback on the ResetPinLauncher singleton must already be set, because
                    // it is called here before the activity finishes.
                    ResetPinLauncher.getInstance().callback.resetPinCallBack(new CommonResult(StsCodeTable.rtnCode_success, "成功"));
                    finish();
                }else{
                    showToast("两次输入不一致");
                }
            } else {
                showToast("请输入6位数字");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back always ends the flow with a canceled result, even when some digits were already
        // entered.
        ResetPinLauncher.getInstance().callback.resetPinCallBack(new CommonResult(StsCodeTable.rtnCode_canceled, "用户取消"));
        finish();
    }
}
