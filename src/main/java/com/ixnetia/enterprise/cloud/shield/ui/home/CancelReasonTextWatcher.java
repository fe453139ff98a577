/*
 * Attached to the reason field, it rewrites the activity's tvWordNum after each edit, showing the
 * current length and activity.maxWordCount.
 */
package com.ixnetia.enterprise.cloud.shield.ui.home;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Counts the reason's characters against the activity's limit, as "n/200".
 */
public class CancelReasonTextWatcher implements TextWatcher {
    public final CancelReasonActivity activity;

    public CancelReasonTextWatcher(CancelReasonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count is s.length() in UTF-16 units, so an emoji outside the basic plane counts as
        // 2. For example, 15 characters with a limit of 200 shows "15/200".
        activity.tvWordNum.setText(String.format(Locale.CHINA, "%d/%d", s.length(), activity.maxWordCount));
    }
}
