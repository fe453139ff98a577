/*
 * Runs a QR scanning screen that reports each outcome through the shared
 * ScanCallbacks.scanResultCallback as a text and an error message. Camera scans flow from
 * CaptureManager into BarcodeResultCallback. Album scans go through openImagePicker,
 * onActivityResult, decodeBarcode and loadBitmap, which reads the picked image and decodes it with
 * a ZXing QRCodeReader. Lifecycle and permission events are forwarded to the CaptureManager
 * created in onCreate, and pressing back reports a cancel message before the screen closes.
 */
package com.ixnetia.qcs

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

import com.ixnetia.qcs.embedded.DecoratedBarcodeView

import scan.sdk.core.ScanCallbacks
import scan.sdk.core.capture.BarcodeCallback
import scan.sdk.core.capture.BarcodeResult
import scan.sdk.core.capture.CaptureManager

import java.util.Hashtable
import kotlin.math.max

internal class ScanActivity : AppCompatActivity() {
    private var barcodeView: DecoratedBarcodeView? = null
    private var captureManager: CaptureManager? = null
    /**
     * Mirrors the torch state set by the flash button. It starts false, so the first tap turns the
     * torch on.
     */
    private var flashOn: Boolean = false
    /**
     * Tags the picker request so onActivityResult can ignore results that belong to other
     * requests.
     */
    private val requestCode = 0x01

    /**
     * Handles a camera decode. It pauses the camera view and plays the feedback, then on the UI
     * thread closes the screen and passes the text with an empty error message.
     */
    private class BarcodeResultCallback(
        private val captureManager: CaptureManager, private val activity: ScanActivity, bundle: Bundle?) : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult) {
            captureManager.barcodeView.pause()
            captureManager.resultFeedback.play()
            activity.runOnUiThread {
                activity.finish()
                ScanCallbacks.scanResultCallback?.invoke(result.text, "")
            }
        }
    }

    private fun openImagePicker() {
        // One manufacturer name gets a media-store pick over external images. Every other device
        // gets a document picker limited to openable images. Both use the same chooser title and
        // this.requestCode.
        if (Build.MANUFACTURER.equals(other = "xiaomi", ignoreCase = true)) {
            val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            startActivityForResult(Intent.createChooser(pickIntent, "请选择图片"), requestCode)
        } else {
            val photoPickerIntent = Intent()
            photoPickerIntent.action = Intent.ACTION_OPEN_DOCUMENT
            photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
            photoPickerIntent.type = "image/*"
            startActivityForResult(Intent.createChooser(photoPickerIntent, "请选择图片"), requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns without reporting anything when the picker was cancelled, the request is not
        // this screen's, no data came back or no callback is registered. In each of these cases
        // the screen stays open.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode != this.requestCode) return
        if (data == null) return
        val callback = ScanCallbacks.scanResultCallback ?: return
        var scanResult = ""
        var errMsg = ""
        var uri = data.data
        if (uri != null) {
            // An empty decode result is reported as a decode failure with a fixed message.
            scanResult = decodeBarcode(uri)
            if (scanResult.isEmpty()) {
                errMsg = "解码失败"
            }
        } else {
            // A result without a URI is reported as a failed image read.
            errMsg = "读取二维码图片失败"
        }
        // A decoded picture closes the scanner as a camera result does; after a failure it stays open.
        if (errMsg.isEmpty()) finish()
        callback.invoke(scanResult, errMsg)
    }

    /**
     * Decodes the QR code in the image at uri, with UTF-8 given as the character set hint. It
     * returns an empty string when the image cannot be loaded, the reader gives no result or
     * decoding throws, because every exception is caught.
     */
    private fun decodeBarcode(uri: Uri): String {
        val hints = Hashtable<DecodeHintType, String>()
        hints[DecodeHintType.CHARACTER_SET] = "UTF-8"
        val bitmap = loadBitmap(uri)
        var scanResult = ""
        if (bitmap != null) {
            val width = bitmap.width
            val height = bitmap.height
            val pixels = IntArray(width * height)
            // Copies the bitmap's colors into a row-major array with one entry per pixel.
            // RGBLuminanceSource turns this array into grayscale for the HybridBinarizer.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
            val source = RGBLuminanceSource(width, height, pixels)
            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
            try {
                val result = QRCodeReader().decode(binaryBitmap, hints)
                if (result != null) {
                    scanResult = result.text ?: ""
                }
            } catch (e: Exception) {
            }
        }
        return scanResult
    }

    private fun resolveFilePath(uri: Uri): String? {
        // Content URIs resolve through the DATA column of the first row, or give null without
        // that column. File URIs use their path. Any other scheme gives null.
        if (uri.scheme.equals("content", true)) {
            val projection = arrayOf(MediaStore.Images.Media.DATA)
            val cursor = contentResolver.query(uri, projection, null, null, null)
            cursor.use {
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (columnIndex >= 0) return cursor.getString(columnIndex)
                }
            }
        } else if (uri.scheme.equals("file", true)) {
            return uri.path
        }
        return null
    }

    private fun loadBitmap(uri: Uri): Bitmap? {
        // Up to API 28 the image is read by a file path resolved from the URI, and it gives null
        // when no path resolves. Later versions read the image through a file descriptor from the
        // content resolver, at full size.
        if (Build.VERSION.SDK_INT <= 28) {
            val filePath = resolveFilePath(uri)
            if (filePath != null) {
                val options = BitmapFactory.Options()
                // The first decode only fills outWidth and outHeight, so the sample size can be
                // chosen before any pixels are allocated.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(filePath, options)
                options.inJustDecodeBounds = false
                val heightRatio = options.outHeight / 800.0f
                val widthRatio = options.outWidth / 800.0f
                // Example: a 3000x2000 image gives ratios of 3.75 and 2.5, truncated to 3 and 2,
                // so the sample size is 3. An image under 800 on both sides gives 0, which becomes
                // 1.
                val sampleSize = max(heightRatio.toInt(), widthRatio.toInt())
                options.inSampleSize = if (sampleSize > 0) sampleSize else 1
                // RGB_565 stores two bytes per pixel instead of four and keeps no alpha.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                return BitmapFactory.decodeFile(filePath, options)
            }
        } else {
            val pfd = contentResolver.openFileDescriptor(uri, "r")
            if (pfd != null) {
                val bitmap = BitmapFactory.decodeFileDescriptor(pfd.fileDescriptor)
                // The descriptor is closed after the decode. The bitmap is still null if the data
                // could not be decoded as an image.
                pfd.close()
                return bitmap
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan)

        barcodeView = findViewById(R.id.zxing_barcode_scanner)

        // The manager drives the camera view and is given the launching intent and any saved
        // state.
        captureManager = CaptureManager(this, barcodeView)
        captureManager?.initializeFromIntent(intent, savedInstanceState)

        // captureManager was assigned just above, so the non-null assertion holds here.
        val callback = BarcodeResultCallback(captureManager!!, this, savedInstanceState)
        captureManager?.setResultCallback(callback)

        val ivFlash = findViewById<ImageView>(R.id.iv_flash)
        ivFlash.setOnClickListener {
            flashOn = !flashOn
            if (flashOn) {
                barcodeView?.setTorchOn()
            } else {
                barcodeView?.setTorchOff()
            }
        }

        val ivAlbum = findViewById<ImageView>(R.id.iv_album)
        ivAlbum.setOnClickListener {
            openImagePicker()
        }
    }

    override fun onBackPressed() {
        // A back press reports an empty text with a cancel message before the default handling
        // closes the screen.
        ScanCallbacks.scanResultCallback?.invoke("", "用户取消")
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // This and the lifecycle overrides below forward to the manager after the activity's own
        // handling.
        captureManager?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        captureManager?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        captureManager?.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        captureManager?.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Permission results are handed only to the manager.
        captureManager?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
