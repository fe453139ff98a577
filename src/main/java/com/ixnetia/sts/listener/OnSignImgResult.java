/*
 * Receives SignImgResult from getSignImg and from both drawing-board entry points.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.SignImgResult;

public interface OnSignImgResult {
    void getSignImgCallBack(SignImgResult result);
}
