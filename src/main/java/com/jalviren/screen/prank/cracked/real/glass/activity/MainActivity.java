/*
 * Runs the app's home screen, where six image buttons each open one prank screen and back presses
 * lead to a rating prompt or an exit dialog. Every button first tries to show the shared
 * interstitial held by MainApplication. When an ad is shown, an AdListener attached afterwards
 * opens the target screen once the ad closes, and it also resets the shared ad fields and starts a
 * fresh load. onCreate counts launches in preferences, and onBackPressed combines that count with
 * the stored rated flag and AppState.ratingDismissed to pick the rating prompt or the exit dialog.
 * The fire-blow button needs the record-audio permission, and a refusal is handled in
 * onRequestPermissionsResult.
 */
package com.jalviren.screen.prank.cracked.real.glass.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.nativeads.helper.NativeAdHelper;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.blow_to_fire.BlowToFireActivity;
import com.jalviren.screen.prank.cracked.real.glass.electric_scereen.SettingPageActivity;
import com.jalviren.screen.prank.cracked.real.glass.fire_screen.FireScreen_Preview_Activity;
import com.jalviren.screen.prank.cracked.real.glass.util.PrefsUtils;
import com.jalviren.screen.prank.cracked.real.glass.util.ScreenUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.hsalf.smilerating.SmileRating;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Message for the settings dialog shown when a permission is permanently refused. onClick
     * replaces it with the record-audio text before asking.
     */
    private String permissionMessage;
    /**
     * Stops a second settings dialog from stacking on the first. It is set true when one is shown
     * and set false by either of its buttons.
     */
    private boolean permissionDialogShown;
    ImageView crackTouchButton, crackShakeButton, destroyButton, electricTouchButton, fireTouchButton, fireBlowButton;
    private static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    /**
     * Launch count read from preferences in onCreate and capped at 5 in memory, while the stored
     * value keeps growing. It is 0 until onCreate runs.
     */
    int launchCount;

    /**
     * Static so any screen can show the exit dialog. Only an empty mode closes the app on "yes";
     * any other mode just clears AppState.ratingDismissed and dismisses.
     */
    public static void showExitDialog(Activity activity, String mode) {
        Dialog dialog = new Dialog(activity);
        // The feature must be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.choose_category_alert1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final Button button = (Button) dialog.findViewById(R.id.btn_no);
        final Button button2 = (Button) dialog.findViewById(R.id.btn_yes);
        // Loads a native ad into the dialog's fl_add frame, using the passing activity as context.
        NativeAdHelper.loadNativeAd(activity, (FrameLayout) dialog.findViewById(R.id.fl_add), NativeAdHelper.DEFAULT_AD_TYPE);
        View.OnClickListener noListener = new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        };
        button.setOnClickListener(noListener);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // This runs on yes for every mode. A rating prompt dismissed earlier can therefore
                // be offered again on a later back press while launchCount is 5.
                AppState.ratingDismissed = false;
                dialog.dismiss();
                // mode must not be null, because equals is called on it. Callers that want the app
                // to close pass an empty string.
                if (mode.equals("")) {
                    activity.finish();
                    // finishAffinity also finishes the activities below this one in the task that
                    // share its affinity. On API 21 and up, finishAndRemoveTask removes the task
                    // from the recents list as well.
                    activity.finishAffinity();
                    if (Build.VERSION.SDK_INT >= 21) {
                        activity.finishAndRemoveTask();
                    }
                }
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        double screenWidth = ScreenUtils.getScreenWidth();
        // Width is 90% of the screen width, height is WRAP_CONTENT. For example, a 1080 px wide
        // screen gives a 972 px wide dialog.
        window.setLayout((int) (screenWidth * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public MainActivity() {
        permissionMessage = "please allow permission for storage";
        this.permissionDialogShown = false;
        this.launchCount = 0;
    }

    /**
     * Shows a rating prompt that ignores back presses and outside touches, so it closes only
     * through its exit button or a smiley choice.
     */
    public void showRatingDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.rating_dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);
        Button button = (Button) dialog.findViewById(R.id.btn_yes_exit);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                // Setting ratingDismissed keeps onBackPressed from offering this prompt again while
                // it stays true. The next back press shows the exit dialog instead.
                AppState.ratingDismissed = true;
            }
        });
        smileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {
            public void onSmileySelected(int smiley, boolean reselected) {
                // Traced by value: smiley 0 and 2 fall through to the block below, which stores
                // the rated flag and thanks the user. Smiley 1 thanks and closes without storing
                // the flag, so the prompt can come back. Smiley 3 and 4 open the store page. Any
                // other value leaves the dialog open.
                if (smiley != 0) {
                    if (smiley == 1) {
                        Toast.makeText(MainActivity.this, "Thanks for review", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        return;
                    } else if (smiley != 2) {
                        if (smiley != 3 && smiley != 4) {
                            return;
                        }
                        MainActivity.this.openRatingPage(dialog);
                        return;
                    }
                }
                Context applicationContext = MainActivity.this.getApplicationContext();
                // Storing the rated flag BOOLEAN as true stops onBackPressed from offering this
                // prompt on later launches. AppState.isRunning is set alongside it.
                AppState.isRunning = true;
                PrefsUtils.saveBoolean(applicationContext, "BOOLEAN", true);
                dialog.dismiss();
                Toast.makeText(MainActivity.this, "Thanks for review", Toast.LENGTH_SHORT).show();
            }
        });
        dialog.show();
    }

    /**
     * Closes the prompt and stores the rated flag the same way as the thank-you path, then opens
     * this package's store listing through a market: URI. If no activity handles that scheme, the
     * ActivityNotFoundException falls back to the https store page.
     */
    private void openRatingPage(Dialog dialog) {
        dialog.dismiss();
        Context applicationContext = getApplicationContext();
        AppState.isRunning = true;
        PrefsUtils.saveBoolean(applicationContext, "BOOLEAN", true);
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException unused) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted. Otherwise it starts the system
     * request and returns false at once, and the answer arrives later in
     * onRequestPermissionsResult with the given requestCode.
     */
    private boolean requestRecordAudioPermission(int requestCode) {
        boolean granted = ContextCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, requestCode);
        }
        return granted;
    }


    /**
     * All six buttons share this activity as their listener, and onClick tells them apart by view
     * id. initViews must run first, or these fields are still null.
     */
    private void bindClickListeners() {
        crackTouchButton.setOnClickListener(this);
        crackShakeButton.setOnClickListener(this);
        destroyButton.setOnClickListener(this);
        electricTouchButton.setOnClickListener(this);
        fireTouchButton.setOnClickListener(this);
        fireBlowButton.setOnClickListener(this);

    }


    private void initViews() {
        crackTouchButton = (ImageView) findViewById(R.id.iv_crack_screen_touch_btn);
        crackShakeButton = (ImageView) findViewById(R.id.iv_crack_screen_shack_btn);
        destroyButton = (ImageView) findViewById(R.id.iv_destroy_screen_btn);
        electricTouchButton = (ImageView) findViewById(R.id.ic_electric_screen_touch_btn);
        fireTouchButton = (ImageView) findViewById(R.id.ic_fire_screen_touch_btn);
        fireBlowButton = (ImageView) findViewById(R.id.ic_fire_screen_blow_btn);
    }

    /**
     * The rating prompt replaces the exit dialog only while the rated flag is unset, launchCount
     * is 5, and ratingDismissed is false. Because onCreate caps launchCount at 5, this holds on
     * every launch from the fifth onward.
     */
    public void onBackPressed() {
        Log.e("COUNT", "onBackPressed: " + launchCount);
        if (!PrefsUtils.getBoolean(getApplicationContext(), "BOOLEAN")) {
            Log.e("TAG", "onBackPressed: " + launchCount);
            // Worked example: on a third launch launchCount is 3, so back shows the exit dialog
            // even when the app was never rated.
            if (launchCount == 5 && !AppState.ratingDismissed) {
                showRatingDialog();
                return;
            }
        }
        // An empty mode makes the exit dialog's yes button close the app.
        showExitDialog(this, "");
    }

    /**
     * Each case follows one pattern. If showInterstitialIfLoaded shows an ad, navigation waits for
     * that ad's listener; otherwise the target screen opens at once. The shake and touch crack
     * buttons open the same Touch_ScreenActivity, and only the electric, fire and destroy cases
     * set the right_in/left_out transition.
     */
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ic_electric_screen_touch_btn:
                if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
                    intent = new Intent(MainActivity.this, SettingPageActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                } else {
                    // The listener is attached after show has already been called, and it replaces
                    // any listener left on the shared ad object.
                    InterstitialAd interstitialAd = MainApplication.getInstance().interstitialAd;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            // Detaches this listener and clears the shared ad and request before
                            // loadInterstitialAd builds a new ad object, so the next tap checks
                            // the fresh ad and not the one just closed.
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(MainActivity.this, SettingPageActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Intent intent = new Intent(MainActivity.this, SettingPageActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });
                }
                // Requests a garbage collection whether or not an ad was shown, so the listener
                // may not have run yet at this point.
                System.gc();
                Runtime.getRuntime().gc();
                break;

            case R.id.ic_fire_screen_blow_btn:
                // Set before asking, so a permanent refusal shows the record-audio text in
                // onRequestPermissionsResult.
                permissionMessage = "please allow permission for record audio.";
                // When the permission is not yet granted, this tap only starts the request.
                // Nothing opens after the user grants it, so they must tap again.
                if (requestRecordAudioPermission(REQUEST_AUDIO_PERMISSION_CODE)) {

                    if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
                        intent = new Intent(MainActivity.this, BlowToFireActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.right_in, R.anim.left_out);

                    } else {
                        InterstitialAd interstitialAd = MainApplication.getInstance().interstitialAd;
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                MainApplication.getInstance().interstitialAd.setAdListener(null);
                                MainApplication.getInstance().interstitialAd = null;
                                MainApplication.getInstance().adRequest = null;
                                MainApplication.getInstance().loadInterstitialAd();
                                Intent intent = new Intent(MainActivity.this, BlowToFireActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                                Intent intent = new Intent(MainActivity.this, BlowToFireActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                            }

                        });
                    }
                }
                break;


            case R.id.ic_fire_screen_touch_btn:
                if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
                    intent = new Intent(MainActivity.this, FireScreen_Preview_Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                } else {
                    InterstitialAd interstitialAd = MainApplication.getInstance().interstitialAd;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(MainActivity.this, FireScreen_Preview_Activity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Intent intent = new Intent(MainActivity.this, FireScreen_Preview_Activity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });
                }
                break;

            case R.id.iv_crack_screen_shack_btn:
                if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
                    System.gc();
                    Runtime.getRuntime().gc();
                    intent = new Intent(MainActivity.this, Touch_ScreenActivity.class);
                    // The shake extra, whose value is empty, is what separates this case from the
                    // touch crack case below, which opens the same activity without it.
                    intent.putExtra("shake", "");
                    startActivity(intent);

                } else {
                    InterstitialAd interstitialAd = MainApplication.getInstance().interstitialAd;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();
                            System.gc();
                            Runtime.getRuntime().gc();
                            Intent intent = new Intent(MainActivity.this, Touch_ScreenActivity.class);
                            intent.putExtra("shake", "");
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            System.gc();
                            Runtime.getRuntime().gc();
                            Intent intent = new Intent(MainActivity.this, Touch_ScreenActivity.class);
                            intent.putExtra("shake", "");
                            startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });
                }
                break;

            case R.id.iv_crack_screen_touch_btn:
                if (!MainApplication.getInstance().showInterstitialIfLoaded()) {
                    intent = new Intent(MainActivity.this, Touch_ScreenActivity.class);
                    startActivity(intent);
                } else {
                    InterstitialAd interstitialAd = MainApplication.getInstance().interstitialAd;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();
                            Intent intent = new Intent(MainActivity.this, Touch_ScreenActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            Intent intent = new Intent(MainActivity.this, Touch_ScreenActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });

                }
                break;

            case R.id.iv_destroy_screen_btn:
                if (!MainApplication.getInstance().showInterstitialIfLoaded()) {

                    // triggerMode is set to destroy before DestroyActivity starts, in each of the
                    // three paths of this case.
                    AppState.triggerMode = "destroy";
                    intent = new Intent(MainActivity.this, DestroyActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.right_in, R.anim.left_out);

                } else {
                    InterstitialAd interstitialAd = MainApplication.getInstance().interstitialAd;
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            MainApplication.getInstance().interstitialAd.setAdListener(null);
                            MainApplication.getInstance().interstitialAd = null;
                            MainApplication.getInstance().adRequest = null;
                            MainApplication.getInstance().loadInterstitialAd();
                            AppState.triggerMode = "destroy";
                            Intent intent = new Intent(MainActivity.this, DestroyActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            super.onAdFailedToLoad(errorCode);
                            AppState.triggerMode = "destroy";
                            Intent intent = new Intent(MainActivity.this, DestroyActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                    });
                }
                System.gc();
                Runtime.getRuntime().gc();
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Registers this screen in AppState.currentActivity. onDestroy clears it only if it still
        // points here.
        AppState.currentActivity = this;
        // Creates the analytics instance for this context. The returned object is not kept.
        FirebaseAnalytics.getInstance(MainActivity.this);

        Log.e("Dpi", "");
        // Views must be found before bindClickListeners attaches listeners to them.
        initViews();
        bindClickListeners();

        // Loads the banner into the admob_adview slot of the layout just set.
        MainApplication.loadBannerAd(MainActivity.this, R.id.admob_adview);


        // The stored count grows by one each launch and is saved before the cap is applied. For
        // example, a stored 6 becomes 7 on disk while launchCount holds 5, and a stored 3 gives 4
        // in both places.
        launchCount = PrefsUtils.getInt(getApplicationContext(), "COUNT");
        launchCount = launchCount + 1;
        PrefsUtils.saveInt(getApplicationContext(), "COUNT", launchCount);
        if (launchCount > 5) {
            launchCount = 5;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older MainActivity being destroyed from clearing a newer one
        // that has already registered itself.
        if (AppState.currentActivity == this) AppState.currentActivity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Android delivers empty arrays when a permission request is interrupted, so nothing is
        // done in that case.
        if (permissions.length == 0) {
            return;
        }
        // If grantResults is empty, this stays true and nothing below runs.
        boolean allPermissionsGranted = true;
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
        }
        if (!allPermissionsGranted) {
            boolean somePermissionsForeverDenied = false;
            for (String permission : permissions) {
                // A rationale is requested after a plain refusal. For the audio request code, the
                // request is repeated at once and the loop stops.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    //denied
                    Log.e("denied", permission);
                    if (requestCode == REQUEST_AUDIO_PERMISSION_CODE) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_AUDIO_PERMISSION_CODE);
                        break;

                    }

                } else {
                    // No rationale and no grant is treated as a permanent "don't ask again"
                    // refusal. This is the case the settings dialog below handles.
                    if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
                        //allowed
                        Log.e("allowed", permission);
                    } else {
                        //set to never ask again
                        Log.e("set to never ask again", permission);
                        somePermissionsForeverDenied = true;
                    }
                }
            }
            if (somePermissionsForeverDenied) {
                // Shows the settings dialog only once until one of its buttons resets
                // permissionDialogShown.
                if (!permissionDialogShown) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Permissions Required");
                    builder.setMessage(permissionMessage);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            permissionDialogShown = false;

                            // Opens this app's details page in system settings, where the
                            // permission can be granted by hand. FLAG_ACTIVITY_NEW_TASK starts
                            // that page in its own task.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialogShown = false;
                        }
                    });
                    // Not cancelable, so only Ok or Cancel can close it and reset
                    // permissionDialogShown.
                    builder.setCancelable(false);
                    builder.create().show();
                    permissionDialogShown = true;
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new interstitial load when none is ready, including when the shared ad was set
        // to null after being shown. isInterstitialLoaded returns false for a null ad instead of
        // throwing.
        if (!MainApplication.getInstance().isInterstitialLoaded()) {
            MainApplication.getInstance().loadInterstitialAd();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
