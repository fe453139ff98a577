/*
 * Lets the user change a six-digit PIN with an on-screen number pad whose digit keys are
 * reshuffled each time one of the three fields (old PIN, new PIN, repeat) is selected. onClick
 * records the chosen field in whichEt and mEditText, highlights it and shows the pad. The keyboard
 * listener then appends each key's code as a char to the matching StringBuilder, while the field
 * itself only shows one '*' per digit. On confirm, the MD5 of the old entry is checked against the
 * PIN cached for useId and the two new entries must match. Only then is the MD5 of the new entry
 * cached and a success result sent to the launcher's callback, while Back sends a cancel to the
 * same callback.
 */
package com.ixnetia.sts.view;

import android.annotation.SuppressLint;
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
import com.ixnetia.sts.cert.ModifyPinLauncher;
import com.ixnetia.sts.jni.NativeLoader;
import com.ixnetia.sts.models.CommonResult;
import com.ixnetia.sts.util.StsBaseUtil;
import com.ixnetia.sts.util.StsCacheUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Description: 修改PIN码
 */
public class StsModifyPinActivity extends StsBaseActivity implements View.OnClickListener {
    public TextView tvTitle;
    public LinearLayout linearLayoutKeyboard;
    /**
     * Field that is currently receiving digits; it stays null until a field is clicked, and onKey
     * ignores every key until then.
     */
    public TextView mEditText;
    public Keyboard mNumberKeyboard;
    public KeyboardView mNumberView;
    public String useId;

    public TextView etPswOld;
    public TextView etPswNew1;
    public TextView etPswNew2;

    public TextView btnModifyPinOk;

    enum ResetMark {
        ET_OLD, ET_NEW_1, ET_NEW_2
    }

    /**
     * Chooses which builder onKey writes to; it is always set together with mEditText in onClick
     * so that the builder and the masked field stay paired.
     */
    public ResetMark whichEt = ResetMark.ET_OLD;

    /**
     * These builders hold the real entered key values, while the TextViews hold only asterisks, so
     * each builder's length must equal its field's text length.
     */
    public StringBuilder sbOld;
    public StringBuilder sbNew1;
    public StringBuilder sbNew2;
    /**
     * Base text size in pixels, read from etPswOld in onStart; unselected fields use it and the
     * selected field uses it plus 5.
     */
    public float textSize;

    public KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {

        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            if (mEditText == null) return;

            String text = mEditText.getText().toString();
            // Hiding the pad resets all three fields to the unselected look but leaves mEditText,
            // whichEt and the typed digits as they are.
            if (primaryCode == -33) {// hide keyboard
                linearLayoutKeyboard.setVisibility(View.GONE);
                etPswOld.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswNew1.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswNew1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                etPswNew2.setBackgroundResource(R.drawable.sts_edit_text_gray);
                etPswNew2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else if (primaryCode == -35) {// delete last digit
                // The displayed length is used as the index into the builder: with "***" shown,
                // text.length() is 3 and delete(2, 3) removes the third stored value, which works
                // only while both lengths match.
                if (text.length() > 0) {
                    mEditText.setText(text.substring(0, text.length() - 1));
                    if (whichEt == ResetMark.ET_OLD) {
                        sbOld.delete(text.length() - 1, text.length());
                    } else if (whichEt == ResetMark.ET_NEW_1) {
                        sbNew1.delete(text.length() - 1, text.length());
                    } else if (whichEt == ResetMark.ET_NEW_2) {
                        sbNew2.delete(text.length() - 1, text.length());
                    }
                }
            } else {
                // The six-digit cap is counted on the masked text, so once a field shows "******"
                // further digit keys are ignored.
                if (text.length() < 6) {
                    if (whichEt == ResetMark.ET_OLD) {
                        sbOld.append((char) primaryCode);
                    } else if (whichEt == ResetMark.ET_NEW_1) {
                        sbNew1.append((char) primaryCode);
                    } else if (whichEt == ResetMark.ET_NEW_2) {
                        sbNew2.append((char) primaryCode);
                    }
                    // Only a mask character reaches the screen; the real value stays in the
                    // builder.
                    mEditText.append("*");
                }
            }
        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * 打乱键值
     */
    private void designKeys() {
        // rand collects the digits already handed out in this pass, so every digit key gets a
        // different digit from 0 to 9; it is rebuilt on each call, giving a fresh layout for every
        // field selection.
        List<Integer> rand = new ArrayList<>();
        List<Keyboard.Key> keys = mNumberKeyboard.getKeys();
        for (Keyboard.Key key : keys) {
            int keyCode = key.codes[0];
            // The hide and delete keys keep their codes and labels; only the remaining keys are
            // relabelled.
            if (keyCode == -33 || keyCode == -35) {
                continue; // filter -33、-35
            }
            // This loop retries until an unused digit comes up, so the layout must contain no more
            // than ten non-control keys or the loop never ends.
            while (true) {
                int digit = new Random().nextInt(10);
                if (!rand.contains(digit)) {
                    rand.add(digit);
                    key.label = String.valueOf(digit);
                    // The label shows the plain digit, but the key code is replaced by the result
                    // of NativeLoader.encodeKeyValue, and that code is what onKey appends to the
                    // builder.
                    key.codes[0] = NativeLoader.encodeKeyValue(digit);
                    break;
                }
            }
        }
        // Setting the keyboard again makes the view pick up the changed labels and codes.
        mNumberView.setKeyboard(mNumberKeyboard);
    }

    @SuppressLint("WrongViewCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sts_activity_modify_pin);

        tvTitle = findViewById(R.id.tv_title);

        // Key under which the stored PIN is read and written on confirm.
        useId = getIntent().getStringExtra("useId");

        sbOld = new StringBuilder();
        sbNew1 = new StringBuilder();
        sbNew2 = new StringBuilder();
        linearLayoutKeyboard = findViewById(R.id.linear_layout_keyboard);
        mNumberKeyboard = new Keyboard(this, R.xml.keyboard_numbers);
        mNumberView = findViewById(R.id.keyboard_view);
        mNumberView.setEnabled(true);
        mNumberView.setPreviewEnabled(false);
        mNumberView.setOnKeyboardActionListener(listener);

        etPswOld = findViewById(R.id.et_psw_old);
        etPswOld.setOnClickListener(this);
        etPswNew1 = findViewById(R.id.et_psw_new1);
        etPswNew1.setOnClickListener(this);
        etPswNew2 = findViewById(R.id.et_psw_new2);
        etPswNew2.setOnClickListener(this);

        btnModifyPinOk = findViewById(R.id.btn_modify_pin_ok);
        btnModifyPinOk.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        int themeColor = StsCacheUtil.getThemeColor(this);
        tvTitle.setBackgroundColor(themeColor);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(getResources().getDimension(R.dimen.dp_4));
        gradientDrawable.setColor(themeColor);

        btnModifyPinOk.setBackground(gradientDrawable);

        // Captured in onStart, which runs before the user can click a field, so onClick and onKey
        // always have a base size to restore.
        textSize = etPswOld.getTextSize();
    }

    @Override
    public void onBackPressed() {
        // Back reports a cancel result to the launcher's callback and closes through finish
        // without calling super.
        ModifyPinLauncher.getInstance().callback.modifyPinCallBack(new CommonResult(StsCodeTable.rtnCode_canceled, "用户取消"));
        finish();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Each field branch runs only when that view does not report focus. It selects the field,
        // enlarges and highlights it, resets the other two, reshuffles the keys and shows the pad.
        if (id == R.id.et_psw_old && !etPswOld.hasFocus()) {
            whichEt = ResetMark.ET_OLD;
            mEditText = etPswOld;
            etPswOld.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
            etPswOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
            etPswNew1.setBackgroundResource(R.drawable.sts_edit_text_gray);
            etPswNew1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            etPswNew2.setBackgroundResource(R.drawable.sts_edit_text_gray);
            etPswNew2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            designKeys();
            linearLayoutKeyboard.setVisibility(View.VISIBLE);
        } else if (id == R.id.et_psw_new1 && !etPswNew1.hasFocus()) {
            whichEt = ResetMark.ET_NEW_1;
            mEditText = etPswNew1;
            etPswOld.setBackgroundResource(R.drawable.sts_edit_text_gray);
            etPswOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            etPswNew1.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
            etPswNew1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
            etPswNew2.setBackgroundResource(R.drawable.sts_edit_text_gray);
            etPswNew2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            designKeys();
            linearLayoutKeyboard.setVisibility(View.VISIBLE);
        } else if (id == R.id.et_psw_new2 && !etPswNew2.hasFocus()) {
            whichEt = ResetMark.ET_NEW_2;
            mEditText = etPswNew2;
            etPswOld.setBackgroundResource(R.drawable.sts_edit_text_gray);
            etPswOld.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            etPswNew1.setBackgroundResource(R.drawable.sts_edit_text_gray);
            etPswNew1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            etPswNew2.setBackgroundResource(R.drawable.sts_edit_text_gray_selected);
            etPswNew2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize + 5);
            designKeys();
            linearLayoutKeyboard.setVisibility(View.VISIBLE);
        } else if (id == R.id.btn_modify_pin_ok) {

            // All three entries must be exactly six values long before anything else is checked.
            if (sbOld.length() != 6 || sbNew1.length() != 6 || sbNew2.length() != 6) {
                showToast("请输入6位数字的密码");
            } else {
                // The cached PIN is compared as an MD5 string, so the old entry is hashed the same
                // way first; a wrong old PIN is reported before any mismatch between the new
                // entries.
                String oldPin = StsBaseUtil.getMd5Str(sbOld.toString());
                String storedPin = StsCacheUtil.getPIN(this, useId);
                if (!oldPin.equals(storedPin)) {
                    showToast("旧密码错误");
                } else if (!sbNew1.toString().equals(sbNew2.toString())) {
                    showToast("两次输入的新密码不一致");
                } else {
                    // The cached PIN for useId is replaced with the MD5 of the new entry, then
                    // success is reported and the screen closes.
                    StsCacheUtil.setPIN(this, useId, StsBaseUtil.getMd5Str(sbNew1.toString()));
                    ModifyPinLauncher.getInstance().callback.modifyPinCallBack(new CommonResult(StsCodeTable.rtnCode_success, "成功"));
                    finish();
                }
            }
        }
    }
}
