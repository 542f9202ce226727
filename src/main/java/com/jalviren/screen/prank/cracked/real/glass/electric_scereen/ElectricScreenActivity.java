/*
 * Full-screen lightning activity. onCreate registers the activity as AppState.electricScreen and
 * builds a LightningView with centred match-parent params. It then adds that view to the
 * container, either at once or after a delay in seconds from the "click_timer" int preference. It
 * also posts an ongoing notification. container and layoutParams must be set before
 * showElectricView runs, because both of its branches use them. Going back resets the shared bolt
 * colour and opens SettingPageActivity.
 */
package com.jalviren.screen.prank.cracked.real.glass.electric_scereen;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.activity.MainActivity;
import com.jalviren.screen.prank.cracked.real.glass.util.PrefsUtils;
import com.jalviren.screen.prank.cracked.real.glass.util.AdCache;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ElectricScreenActivity extends Activity {


    private RelativeLayout container;

    /**
     * Set true when the lightning view is added; it is not read elsewhere in this class.
     */
    Boolean contentShown;
    RelativeLayout.LayoutParams layoutParams;
    /**
     * Built in onCreate and added to the container only when the delay ends.
     */
    LightningView electricView = null;

    public ElectricScreenActivity() {
        contentShown = false;
    }

    private void showElectricView() {
        // The int preference goes through a string and back, so the parsed value equals it; 3
        // seconds becomes 3000 ms.
        String timer = PrefsUtils.getIntPref(this, "click_timer") + "";

        Log.e("value", "" + timer);
        int timer_value = Integer.parseInt(timer);
        int milli_sec_timer = timer_value * 1000;

        Log.e("timer", "" + milli_sec_timer);

        // With no delay, the container is emptied and filled at once.
        if (milli_sec_timer == 0) {
            container.removeAllViews();
            container.addView(electricView, layoutParams);
            contentShown = true;


        } else {


            // The handler uses the main looper of onCreate, so the view is added on the UI thread;
            // a timer of 5 posts it 5000 ms later.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {

                    container.removeAllViews();
                    container.addView(electricView, layoutParams);
                    contentShown = true;

                }
            };
            handler.postDelayed(runnable, milli_sec_timer);
        }

    }

    /**
     * Tapping the notification opens MainActivity. Id 1 is fixed, so each new screen
     * replaces the previous notification.
     */
    private void showNotification() {

        Intent i = new Intent(this, MainActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and updates its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

        // The notification body uses the custom notification_view layout.
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_view);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);

        mBuilder.setAutoCancel(true);
        mBuilder.setContent(contentView);
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSmallIcon(R.mipmap.app_icon);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name));
        mBuilder.setContentText(getResources().getString(R.string.local_notification_msg));
        mBuilder.setContentIntent(pendingIntent);
        // Ongoing keeps the notification from being swiped away, while auto-cancel removes it when
        // it is tapped.
        mBuilder.setOngoing(true);
        mBuilder.build();


        // The priority is set after the first build, so only the build passed to notify carries
        // it.
        mBuilder.setPriority(NotificationCompat.PRIORITY_DEFAULT);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.notify(1, mBuilder.build());


    }

    /**
     * Resets the bolt colour in AppState to its starting red (255, 0, 0). It finishes whatever
     * activity is registered as electricScreen, then opens SettingPageActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AppState.boltRed = 255;
        AppState.boltGreen = 0;
        AppState.boltBlue = 0;
        Log.e("colors", AppState.boltRed + "  " + AppState.boltBlue + "   " + AppState.boltGreen);
        Log.e("after full_ad.size()", "" + AdCache.fullAds.size());
        if (AppState.electricScreen != null)
            AppState.electricScreen.finish();
        Intent intent = new Intent(ElectricScreenActivity.this, SettingPageActivity.class);
        startActivity(intent);
        // Set after the settings screen is started; it is read outside this class.
        AppState.settingsReopened = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_electricscreen);

        // Lets onBackPressed and other screens finish this instance through AppState.
        AppState.electricScreen = this;
        container = (RelativeLayout) this.findViewById(R.id.content);
        //dynamic child view
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        electricView = new LightningView(this);

        // Runs after container and layoutParams are assigned, which both branches need.
        showElectricView();

        // Posted on every creation; the fixed id keeps a single entry.
        showNotification();

    }

}
