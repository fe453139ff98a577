package com.ixnetia.enterprise.cloud.shield.push;

import android.content.Intent;
import android.os.AsyncTask;

import com.ixnetia.enterprise.cloud.shield.App;
import com.ixnetia.enterprise.cloud.shield.ui.launch.LaunchActivity;

import auth.biometric.Logger;

public class PushAsyncTask extends AsyncTask<String, Integer, String> {

    public final Intent intent;

    public PushAsyncTask(Intent intent){
        this.intent = intent;
    }

    // 等待启动页结束后再跳转
    @Override
    public String doInBackground(String... strings) {
        // Polls every 500 ms on the background thread while the launch screen is on top, and stops
        // once another activity, or none, is on top. An interrupt is only printed, and polling goes on.
        while (true){
            if (App.getInstance().getTopActivity() instanceof LaunchActivity){
                Logger.log("轮询");
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }else {
                Logger.log("轮询结束");
                break;
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        Logger.log("跳转SignActivity");
        // Runs on the main thread after polling ends, so the deferred intent starts only after the
        // launch screen has gone.
        App.getInstance().startActivity(intent);
    }
}
