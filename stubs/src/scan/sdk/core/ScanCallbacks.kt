// Stand-in for the QR scanner SDK's result hand-off: whoever opens the scanner sets the callback, the scanner
// screen calls it with (scanned text, error message).
package scan.sdk.core

object ScanCallbacks {
    var scanResultCallback: ((String, String) -> Unit)? = null
}
