/*
 * Base for the app's screens. It adds a light status bar switch and static helpers that show or
 * remove one non-cancellable progress dialog, which fragments also call through the class.
 */
package com.dalrara.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
    // one progress dialog for the whole app: a new one replaces the one showing
    private static ProgressDialog progressDialog;

    public void setLightStatusBar() {
        View decorView = getWindow().getDecorView();
        // OR keeps the flags already set and adds only the light-status-bar one.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void ShowProgressDialog(Activity activity, String message) {
        hideProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
