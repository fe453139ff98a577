/*
 * Keeps one shared loading dialog in the object-wide dialog field. showDialog dismisses any
 * earlier dialog, builds a new one for the given activity and shows it only if that activity is
 * not finishing. dismissDialog, setProgress and setProgressMax all act on whatever dialog is
 * current. They do nothing when there is none or its owner activity is null. After dismissDialog
 * the field is null until showDialog runs again.
 */
package com.ixnetia.sts.util

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ixnetia.sts.R

object StsLoadingDialogUtil {
    @JvmField
    var dialog: Dialog? = null

    /**
     * 显示加载圈dialog
     * @param activity 所属页面
     * @param message 提示文字，为空时隐藏
     * @param cancelable 是否可取消
     * @param listener 取消监听
     */
    fun showDialog(activity: Activity, message: CharSequence, cancelable: Boolean,
                   listener: DialogInterface.OnCancelListener?) {
        // Dismissing first keeps at most one dialog stored, so a second call replaces the first
        // dialog rather than stacking on it.
        dismissDialog()
        dialog = Dialog(activity, R.style.sts_style_loading_dialog)
        dialog!!.setContentView(R.layout.sts_layout_loadingdialog)
        dialog!!.ownerActivity = activity
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(cancelable)
        dialog!!.setOnCancelListener(listener)
        val lp = dialog!!.window?.attributes
        lp?.dimAmount = 0.2f
        lp?.gravity = Gravity.CENTER
        // An empty message hides the text view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(message)) {
            dialog!!.findViewById<TextView>(R.id.loading_dialog_msg)?.visibility = View.GONE
        } else {
            dialog!!.findViewById<TextView>(R.id.loading_dialog_msg)?.text = message
        }

        // If the activity is finishing, show is skipped but the dialog stays stored until the next
        // dismissDialog.
        dialog!!.ownerActivity?.run {
            if (!isFinishing) {
                dialog!!.show()
            }
        }
    }

    /**
     * 关闭加载圈dialog
     */
    fun dismissDialog() {
        val tmpDialog = this.dialog
        if (null != tmpDialog) {
            tmpDialog.ownerActivity?.run {
                // Dismiss is attempted only while the owner is not destroyed and the dialog is
                // visible. The progress setters check isFinishing instead.
                if (!isDestroyed && tmpDialog.isShowing) {
                    tmpDialog.dismiss()
                }
            }
        }
        // Cleared even when the activity was destroyed and dismiss was skipped.
        this.dialog = null
    }

    /**
     * The update is applied only while the dialog is showing and its layout has a
     * loading_dialog_bar view. Otherwise the call does nothing.
     */
    fun setProgress(progress: Int) {
        val tmpDialog = this.dialog
        if (null != tmpDialog) {
            tmpDialog.ownerActivity?.run {
                if (!isFinishing && tmpDialog.isShowing) {
                    val bar: ProgressBar? = tmpDialog.findViewById(R.id.loading_dialog_bar)
                    if (bar != null) {
                        bar.progress = progress
                    }
                }
            }
        }
    }

    fun setProgressMax(max: Int) {
        val tmpDialog = this.dialog
        if (null != tmpDialog) {
            tmpDialog.ownerActivity?.run {
                if (!isFinishing && tmpDialog.isShowing) {
                    tmpDialog.findViewById<ProgressBar?>(R.id.loading_dialog_bar)?.max = max
                }
            }
        }
    }
}
