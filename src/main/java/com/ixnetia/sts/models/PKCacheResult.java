/*
 * Outcome shared by setPKCacheTime and clearPKCache; no constructor sets token.
 */
package com.ixnetia.sts.models;

public class PKCacheResult {
    public int resultCode;
    public String resultMsg;
    public String token;

    public PKCacheResult() {
    }

    public PKCacheResult(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }
}
