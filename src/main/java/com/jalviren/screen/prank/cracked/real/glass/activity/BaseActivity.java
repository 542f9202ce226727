/*
 * Holds one shared progress dialog for subclasses: showProgressDialog creates and shows it once,
 * and hideProgressDialog dismisses it and clears the field so the next show call builds a new one.
 */
package com.jalviren.screen.prank.cracked.real.glass.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;

    public void showProgressDialog(Activity currentActivity, String message) {
        try {
            // A second show call while a dialog already exists does nothing, so its message is not
            // replaced.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(currentActivity);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                if (!currentActivity.isFinishing()) progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
