// Stand-in for the Tencent XG push SDK's message: title, content and custom content of a push, read from the
// SDK's broadcast (see XGPushManager).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {

    public final String title;
    public final String content;
    public final String customContent;

    public XGPushTextMessage(Intent intent) {
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        customContent = intent.getStringExtra("custom_content");
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }

    public int getPushChannel() {
        return 0;
    }
}
