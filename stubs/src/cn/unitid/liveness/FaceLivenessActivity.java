// Stand-in for the face-liveness SDK's screen. The camera is a device: once the screen is shown this stand-in
// "detects" a live face at once and completes with a plain generated image (Base64 PNG) as "bestImage0".
package cn.unitid.liveness;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

    protected View mImageLayout;
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        mImageLayout = new FrameLayout(this);
        root.addView(mImageLayout);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mIsCompletion || isFinishing()) return;
            mIsCompletion = true;
            HashMap<String, String> images = new HashMap<>();
            images.put("bestImage0", faceImage());
            onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", images);
        });
    }

    /** A plain face: a skin-coloured circle on grey. */
    static String faceImage() {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.LTGRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(240, 200, 160));
        canvas.drawCircle(32, 32, 24, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }

    public void stopPreview() {
    }
}
