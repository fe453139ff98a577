/*
 * Reports either a failure with code and message, or a success with a string map.
 */
package com.ixnetia.sts.listener;

import java.util.HashMap;

public interface StsPreprocessListener {
    void onPreprocessFailure(int code, String msg);
    void onPreprocessSuccess(HashMap<String, String> result);
}
