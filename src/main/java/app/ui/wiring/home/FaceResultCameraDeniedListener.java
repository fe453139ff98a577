/*
 * When the camera-permission dialog button is pressed, reports a fixed error to
 * FaceResultActivity.error.
 */
package app.ui.wiring.home;

import android.content.DialogInterface;

import com.ixnetia.enterprise.cloud.shield.ui.home.FaceResultActivity;

public class FaceResultCameraDeniedListener implements DialogInterface.OnClickListener {
  public final FaceResultActivity activity;
  public FaceResultCameraDeniedListener(FaceResultActivity activity) {
    this.activity = activity;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The which argument is ignored, so every button of the dialog gives the same error.
    activity.error("开启摄像头失败，权限被禁止");
  }
}
