/*
 * Shows an app-update dialog through one shared instance, which keeps the activity, mode and
 * update info from the latest show call for use by the click handlers. show builds the dialog,
 * fills in the version, size, time and notes, and wires up the buttons. onClick records whether a
 * full or patch update was chosen, then startDownload hands updateInfo to the activity's download
 * service, but only while DownloadAppService reports idle.
 */
package auth.biometric;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.base.BaseActivity;
import com.ixnetia.enterprise.cloud.shield.beans.UpdateInfo;
import com.ixnetia.enterprise.cloud.shield.service.DownloadAppService;

import java.util.Locale;

public class UpdateDialog implements View.OnClickListener {

    /**
     * The static instance keeps a reference to the last activity passed to show, which is why this
     * lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static UpdateDialog INSTANCE = new UpdateDialog();

    /**
     * Replaced on each show call; onClick and startDownload act on the most recent dialog.
     */
    public AlertDialog dialog;
    public BaseActivity activity;
    public int updateMode;                                            // 更新模式
    public UpdateInfo updateInfo;

    public static UpdateDialog getInstance() {
        return INSTANCE;
    }

    /**
     * A new dialog is built on each call, and the fields are overwritten first so the click
     * handlers use this call's data.
     */
    public void show(BaseActivity activity, int updateMode, UpdateInfo updateInfo) {

        this.activity = activity;
        this.updateMode = updateMode;
        this.updateInfo = updateInfo;

        dialog = new AlertDialog.Builder(activity)
                .setCancelable(false).create();

        // Must come before setContentView, since showing an AlertDialog installs its default
        // content and would replace the custom layout.
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.dialog_bg);

            DisplayMetrics metrics = new DisplayMetrics();

            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

            if( null != wm ){

                Display display = wm.getDefaultDisplay();

                display.getRealMetrics(metrics);

                window.setLayout((int)(metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);

            }

            window.setContentView(R.layout.alertdialog_update);
            TextView updateVersion = window.findViewById(R.id.update_version);
            TextView updateSize = window.findViewById(R.id.update_size);
            TextView updateTime= window.findViewById(R.id.update_time);
            TextView updateContent = window.findViewById(R.id.update_content);
            TextView allUpdate = window.findViewById(R.id.btn_all_update);
            allUpdate.setOnClickListener(this);
            TextView cancel = window.findViewById(R.id.cancel);
            updateVersion.setText(String.format(Locale.CHINA, "版本：V%s", updateInfo.versionName));
            // Sizes are divided by 1024 twice, so 5242880 is shown as "5.00MB".
            updateSize.setText(String.format(Locale.CHINA, "大小：%.2fMB", (double) updateInfo.newApkSize / 1024 / 1024));
            // The patch-size button is only revealed when updateType is 2; in every other case the
            // layout's own visibility for it applies.
            if (updateInfo.updateType == 2) {
                TextView updateIncrement = window.findViewById(R.id.btn_increment_update);
                updateIncrement.setVisibility(View.VISIBLE);
                updateIncrement.setOnClickListener(this);
                updateIncrement.setText(String.format(Locale.CHINA, "省流量更新（%.2fMB）", (double) updateInfo.patchSize / 1024 / 1024));
            }
            updateTime.setText(String.format(Locale.CHINA, "时间：%s", updateInfo.upDateTime));
            updateContent.setText(updateInfo.content);
            // Mode 2 lets cancel close the dialog. Mode 3 hides cancel, and startDownload also
            // keeps the dialog open in that mode, so the user cannot leave it.
            if (updateMode == 2) {
                cancel.setOnClickListener(this);
            } else if (updateMode == 3) {  // 不显示取消按钮
                cancel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;
            case R.id.btn_all_update:
                // Writes the choice into the shared updateInfo before starting the download, so
                // the service receives it: 1 for a full download, 2 for a patch.
                updateInfo.updateType = 1;
                startDownload();
                break;
            case R.id.btn_increment_update:
                updateInfo.updateType = 2;
                startDownload();
                break;
        }
    }

    public final void startDownload() {
        // If a download is already running, the click does nothing and the dialog stays open.
        if (DownloadAppService.idle) {
            activity.downloadService.startUpdate(activity, updateInfo);
            if (updateMode != 3)
                dialog.dismiss();
        }
    }

}
