// Stand-in for the QR scanner SDK's camera view. The camera and its torch are a device: the view shows nothing,
// and a code is "seen" only when something calls barcodeScanned(text) while the view is resumed; like a single
// decode, it is handed to the callback once.
package com.ixnetia.qcs.embedded;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import scan.sdk.core.capture.BarcodeCallback;
import scan.sdk.core.capture.BarcodeResult;

public class DecoratedBarcodeView extends FrameLayout {

    private BarcodeCallback callback;
    private boolean resumed;

    public DecoratedBarcodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void decodeSingle(BarcodeCallback callback) {
        this.callback = callback;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
    }

    public void setTorchOn() {
    }

    public void setTorchOff() {
    }

    public void barcodeScanned(String text) {
        BarcodeCallback c = callback;
        if (resumed && c != null) {
            callback = null;
            c.barcodeResult(new BarcodeResult(text));
        }
    }
}
