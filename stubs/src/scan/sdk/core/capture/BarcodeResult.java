// Stand-in for the QR scanner SDK's decoded result: the text of the code.
package scan.sdk.core.capture;

public class BarcodeResult {

    private final String text;

    public BarcodeResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
