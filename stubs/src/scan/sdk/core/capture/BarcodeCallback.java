// Stand-in for the QR scanner SDK's result listener.
package scan.sdk.core.capture;

public interface BarcodeCallback {

    void barcodeResult(BarcodeResult result);
}
