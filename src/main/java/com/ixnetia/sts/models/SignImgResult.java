/*
 * Holds the outcome of a signature-image request: a code, a message and image bytes, which stay
 * null when the two-argument constructor is used.
 */
package com.ixnetia.sts.models;

import android.support.annotation.NonNull;

import java.util.Arrays;

public class SignImgResult {
    public int resultCode;
    public String resultMsg;
    public byte[] signImg;  // 签名图片

    @NonNull
    @Override
    public String toString() {
        // Arrays.toString lists every image byte in decimal, or prints "null" when no image is
        // set.
        return "resultCode = " + resultCode + "\n" +
                "resultMsg = " + resultMsg + "\n" +
                "signImg = " + Arrays.toString(signImg);
    }

    public SignImgResult() {
    }

    public SignImgResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public SignImgResult(int resultCode, String resultMsg, byte[] signImg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.signImg = signImg;
    }
}
