/*
 * Single callback from the PIN keyboard dialog, carrying one of three flags.
 */
package com.ixnetia.sts.listener;

/**
 * flag: StsConTable.keyboard_flag_cancel, keyboard_flag_ok or keyboard_flag_failed
 */
public interface StsKeyboardDialogListener {
    void pinResult(int flag);
}
