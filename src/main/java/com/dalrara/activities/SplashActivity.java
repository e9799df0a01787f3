/*
 * Shows a fullscreen splash for three seconds, then routes by stored login state. A saved login
 * object opens HomeActivity and clears the task; otherwise LoginActivity opens and only the splash
 * finishes.
 */
package com.dalrara.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.dalrara.R;
import com.dalrara.common.Preferences;

public class SplashActivity extends BaseActivity {
    Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        activity = SplashActivity.this;
        setLightStatusBar();

        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so navigation after 3000 ms runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(Preferences.GetLoginObject() != null) {
                    startActivity(new Intent(activity, HomeActivity.class));
                    ActivityCompat.finishAffinity(activity);
                }
                else{
                    startActivity(new Intent(activity, LoginActivity.class));
                    finish();
                }
            }
        }, 3000);
    }
}
