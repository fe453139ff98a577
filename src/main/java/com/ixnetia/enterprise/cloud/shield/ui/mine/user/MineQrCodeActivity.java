/*
 * Shows the logged-in user's QR code screen. onCreate binds the views, sizes the image view from
 * the real display width, and joins fields of the shared UserInfo with the device id into one
 * string. It then sets the bitmap returned by d_2.a().a for that string. The back view only calls
 * onBackPressed, and onDestroy releases the bindings made in onCreate.
 */
package com.ixnetia.enterprise.cloud.shield.ui.mine.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import c.a.a.a.d_2;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.R;
import com.ixnetia.enterprise.cloud.shield.greendao.UserInfo;

import auth.biometric.AccountUtils;

public class MineQrCodeActivity extends AppCompatActivity {
    /**
     * Set by ButterKnife.bind in onCreate and unbound in onDestroy, so it is only valid between
     * those two calls.
     */
    public Unbinder binding;

    @BindView(R.id.iv_qr_code)
    public ImageView ivQrCode;

    @OnClick({R.id.iv_back})
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_qr_code);
        // Must follow setContentView so the layout exists; it fills ivQrCode, which the sizing
        // code below reads at once.
        binding = ButterKnife.bind(this);

        ViewGroup.LayoutParams layoutParams = ivQrCode.getLayoutParams();

        // The QR code is a square of 80% of the real screen width
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics reports the full display size; if the service is null the image keeps its
        // layout size from XML.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(dm);

            int screenWidth = dm.widthPixels;
            // Example: a widthPixels of 1080 gives 864 for both sides; 1081 gives 864.8, which the
            // int cast truncates to 864.
            layoutParams.width = (int) (screenWidth * 0.8);
            layoutParams.height = (int) (screenWidth * 0.8);

            ivQrCode.setLayoutParams(layoutParams);
        }

        // QR content: name&id card number&phone number&device id
        UserInfo userInfo = App.getInstance().getUserInfo();
        StringBuilder sb = new StringBuilder();
        // Fields go in a fixed order with three ampersands between them, so any change to the
        // order or separator changes the encoded string.
        sb.append(userInfo.idCardName).append("&")
                .append(userInfo.idCardNum).append("&")
                .append(userInfo.phoneNum).append("&")
                .append(AccountUtils.getDeviceId());
        ivQrCode.setImageBitmap(d_2.a().a(sb.toString()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs after super.onDestroy; a second unbind on the same binding throws
        // IllegalStateException.
        binding.unbind();
    }
}
