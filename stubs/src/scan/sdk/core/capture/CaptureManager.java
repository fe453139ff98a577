// Stand-in for the QR scanner SDK's capture manager. The camera is a device: this one opens none, it hands the
// result callback to the barcode view, which delivers a code only when something hands it one
// (DecoratedBarcodeView.barcodeScanned). The beep is a device too: ResultFeedback.play does nothing.
package scan.sdk.core.capture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixnetia.qcs.embedded.DecoratedBarcodeView;

public class CaptureManager {

    public static class ResultFeedback {
        public void play() {
        }
    }

    private final DecoratedBarcodeView barcodeView;
    private final ResultFeedback resultFeedback = new ResultFeedback();

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.barcodeView = barcodeView;
    }

    public DecoratedBarcodeView getBarcodeView() {
        return barcodeView;
    }

    public ResultFeedback getResultFeedback() {
        return resultFeedback;
    }

    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
    }

    public void setResultCallback(BarcodeCallback callback) {
        barcodeView.decodeSingle(callback);
    }

    public void onResume() {
        barcodeView.resume();
    }

    public void onPause() {
        barcodeView.pause();
    }

    public void onDestroy() {
        barcodeView.pause();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
