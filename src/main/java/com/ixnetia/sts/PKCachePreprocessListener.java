/*
 * Middle step of the key cache time flow, created by PKCacheTimeListener after a passed check. A
 * preprocess failure goes to the time callback with its code and message. On success it takes the
 * "kit" entry from the map and starts a new StsPKCacheUtil, with a PKCacheDialogListener to
 * receive the user's choice.
 */
package com.ixnetia.sts;

import com.ixnetia.sts.listener.StsPreprocessListener;
import com.ixnetia.sts.models.PKCacheResult;
import com.ixnetia.sts.util.StsPKCacheUtil;

import java.util.HashMap;

public class PKCachePreprocessListener implements StsPreprocessListener {

    public final PKCacheTimeListener parent;

    public PKCachePreprocessListener(PKCacheTimeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onPreprocessFailure(int errorCode, String resultMsg) {
        parent.timeCallback.setPKCacheTimeCallBack(new PKCacheResult(errorCode,resultMsg));
    }

    @Override
    public void onPreprocessSuccess(HashMap<String, String> preprocessResult) {
        String kit = preprocessResult.get("kit");
        StsPKCacheUtil pkCacheUtil = new StsPKCacheUtil();
        pkCacheUtil.init(parent.activity,parent.useId,kit,new PKCacheDialogListener(this));
    }

}
