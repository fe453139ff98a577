/*
 * Used by both setPKCacheTime and clearPKCache, so one handler can receive both outcomes.
 */
package com.ixnetia.sts.listener;

import com.ixnetia.sts.models.PKCacheResult;

public interface OnPKCacheTimeResult {
    void setPKCacheTimeCallBack(PKCacheResult result);
}
