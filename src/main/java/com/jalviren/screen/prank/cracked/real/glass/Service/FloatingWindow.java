/*
 * Runs a started, unbound service that places a full-screen translucent view over other apps and,
 * when triggered, swaps its background to an effect drawable and plays a sound. onStartCommand
 * inflates the view, adds it through the window manager and registers an accelerometer listener.
 * Triggers come either from taps on the overlay in tap mode or from onSensorChanged in shake mode,
 * and both end in showeffect. Each effect raises the music stream to its maximum, plays a bundled
 * asset and posts a notification that opens the splash screen. onDestroy unregisters the sensor
 * and removes the view.
 */
package com.jalviren.screen.prank.cracked.real.glass.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;

import com.jalviren.screen.prank.cracked.real.glass.AppState;
import com.jalviren.screen.prank.cracked.real.glass.R;
import com.jalviren.screen.prank.cracked.real.glass.activity.Splash_screen;
import com.jalviren.screen.prank.cracked.real.glass.activity.Touch_ScreenActivity;

import java.io.IOException;
import java.util.List;

public class FloatingWindow extends Service implements SensorEventListener, View.OnClickListener {
    /**
     * False until the first sensor event after registration stores a baseline; after that, each
     * event is compared with the previous reading.
     */
    private boolean isShake = false;
    /**
     * Previous accelerometer reading; only the X and Y values take part in the shake test.
     */
    private float lastX, lastY, lastZ;
    private Context mContext;
    private SensorManager sensorManager;
    private View mView;
    private WindowManager mWindowManager;
    RelativeLayout overlay_window;
    MediaPlayer mMediaPlayer;
    private Sensor accelerometer;
    /**
     * Shared by addOverlayToWindow and showeffect, which re-attaches the view with these same
     * params.
     */
    WindowManager.LayoutParams params;
    AssetFileDescriptor afd;

    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    /**
     * Returning null means clients cannot bind, so the service runs only through startService.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }


    public void onCreate() {
        super.onCreate();
        this.mContext = this;
    }

    public void onDestroy() {
        Log.e("onDestroy", "onDestroy");
        super.onDestroy();
        // All steps share one try block, so if removeView throws, for example because the view is
        // not attached, the exception is only logged and the nulling that follows is skipped.
        try {
            if (this.sensorManager != null) {
                this.sensorManager.unregisterListener(this);
            }
            this.mWindowManager.removeView(this.mView);
            this.mView = null;
            this.mWindowManager = null;
            this.sensorManager = null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("remove", "exp" + e.getMessage());
        }
        stopSelf();
    }

    public void onSensorChanged(SensorEvent sensorEvent) {
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        // The first event after registration only records the baseline and cannot trigger
        // anything.
        if (!this.isShake) {
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            this.isShake = true;
        } else {
            // Only X and Y changes are measured; Z is stored but never compared.
            float deltaX = Math.abs(this.lastX - x);
            float deltaY = Math.abs(this.lastY - y);
            // changes below 7 on an axis are treated as noise
            if (deltaX < 7.0f) {
                deltaX = 0.0f;
            }
            if (deltaY < 7.0f) {
                deltaY = 0.0f;
            }
            // The baseline moves on every event, so a shake is a large change between two
            // consecutive readings, not drift away from the first reading.
            this.lastX = x;
            this.lastY = y;
            this.lastZ = z;
            // Fires only when the X change beats the Y change. For example, deltaX 9.5 with deltaY
            // 3 (zeroed as noise) passes, while deltaX 8 with deltaY 10 does not. If both are zero
            // the test fails, because 0 > 0 is false.
            if (deltaX > deltaY && AppState.triggerMode.equalsIgnoreCase("shake") && AppState.shakeTriggered == 0) {
                Log.e("shake", "shake");
                showeffect();
                AppState.shakeTriggered = AppState.shakeTriggered + 1;
            }
        }
    }


    /**
     * The shake latch is reset before the sensor is registered, so the first qualifying shake
     * after registration can fire.
     */
    public int onStartCommand(Intent intent, int flags, int startId) {
        this.mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        AppState.lastEffect = 0;
        AppState.frameCount = 0;

        createOverlay();
        addOverlayToWindow();
        AppState.shakeTriggered = 0;
        registerShakeSensor();
        // START_STICKY asks the system to recreate the service if it is killed; onStartCommand
        // then runs again with a null intent, which this method never reads.
        return START_STICKY;
    }

    /**
     * Registers this listener for each list entry that is an accelerometer. isShake is cleared so
     * the next event seeds a fresh baseline.
     */
    private void registerShakeSensor() {
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> deviceSensors = this.sensorManager.getSensorList(Sensor.TYPE_ALL);
        Log.e("phone_shake", "" + deviceSensors.size());
        for (int i = 0; i < deviceSensors.size(); i++) {
            if (this.sensorManager.getSensorList(Sensor.TYPE_ALL).get(i).getType() == Sensor.TYPE_ACCELEROMETER) {
                Log.e("phone_shake", "available");
                this.isShake = false;
                this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                Log.e("phone_shake", "not_available");
            }
        }
    }

    private void createOverlay() {
        // Inflated with a null parent, so the root view gets no layout params of its own; the
        // window manager params set its size.
        this.mView = ((LayoutInflater) this.mContext.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ovelay_window, null);
        overlay_window = (RelativeLayout) mView.findViewById(R.id.overlay_window);
        // The service handles the click itself; whether clicks actually arrive is decided later by
        // setClickable in addOverlayToWindow.
        overlay_window.setOnClickListener(this);
    }

    private void addOverlayToWindow() {
        // From API 26, windows drawn over other apps must use TYPE_APPLICATION_OVERLAY; older
        // releases use TYPE_PHONE.
        int layoutFlag = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        if (AppState.triggerMode.equalsIgnoreCase("shake")) {
            DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
            // Sized to the full display in pixels as measured at the time of this call.
            this.params = new WindowManager.LayoutParams(metrics.widthPixels, metrics.heightPixels, layoutFlag, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            // Replaces the flags passed to the constructor rather than adding to them; showeffect
            // later sets the same value in both modes.
            this.params.flags = 280;
            this.params.gravity = 49;
            this.params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            this.mWindowManager.addView(this.mView, this.params);
            // In shake mode the overlay takes no clicks, so the accelerometer path is the only
            // trigger.
            overlay_window.setClickable(false);
        } else {
            DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
            this.params = new WindowManager.LayoutParams(metrics.widthPixels, metrics.heightPixels, layoutFlag, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            this.params.gravity = 49;
            this.params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            this.mWindowManager.addView(this.mView, this.params);
            // In tap mode a tap on the overlay reaches onClick and shows the effect.
            overlay_window.setClickable(true);
        }
    }


    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.overlay_window) {
            showeffect();
        }
    }

    /**
     * Recreates the view or the window manager if onDestroy already cleared them. It then sets the
     * chosen background and re-attaches the view with the current params so the updated flags take
     * effect.
     */
    private void showeffect() {
        if (this.mView == null) {
            createOverlay();
        }
        if (this.mWindowManager == null) {
            this.mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        }
        // Only values 1 to 4 change the background and play the sound; any other value still
        // re-attaches the view unchanged.
        switch (AppState.effectIndex) {
            case 1: {
                this.mView.setBackgroundResource(R.drawable.effectone);
                this.playalertsound();
                break;
            }
            case 2: {
                this.mView.setBackgroundResource(R.drawable.effecttwo);
                this.playalertsound();
                break;
            }
            case 3: {
                this.mView.setBackgroundResource(R.drawable.effectthree);
                this.playalertsound();
                break;
            }
            case 4: {
                this.mView.setBackgroundResource(R.drawable.effectfour);
                this.playalertsound();
                break;
            }
        }
        params.flags = 280;
        try {
            // Removing first avoids adding the same view twice; if it was not attached, the
            // exception is printed and addView still runs.
            mWindowManager.removeView(mView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mWindowManager.addView(mView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the music stream to its maximum without showing a volume UI, plays the asset once and
     * posts a notification with id 1.
     */
    private void playalertsound() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);


        try {
            afd = getAssets().openFd("sound.wav");
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource has taken the offset and length.
            afd.close();
            mMediaPlayer.setLooping(false);
            // prepare blocks until the sound is ready, on the caller's thread, which for clicks
            // and for sensor events registered without a handler is the main thread.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            CharSequence contentTitle = "Brocken Screen";
            CharSequence contentText = "Clear View ";
            NotificationCompat.Builder mbuilder;
            mbuilder = new NotificationCompat.Builder(this);

            mbuilder.setContentTitle(contentTitle);
            mbuilder.setContentText(contentText);
            mbuilder.setSmallIcon(R.mipmap.app_icon);
            Intent resultIntent = new Intent(this, Splash_screen.class);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(Touch_ScreenActivity.class);
            stackBuilder.addNextIntent(resultIntent);
            mbuilder.setContentIntent(stackBuilder.getPendingIntent(
                    0,
                    PendingIntent.FLAG_UPDATE_CURRENT
            ));
            NotificationManager mnotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            String channelId = "my_channel_01";

            mbuilder.setChannelId(channelId);
            mbuilder.setOngoing(true);
            mbuilder.setAutoCancel(true);

            Notification notification = mbuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Clears any earlier notification with id 1 before the new one is posted under the
            // same id.
            mnotificationManager.cancel(1);


            //If on Oreo then need notification channel
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not change its importance, so
                // repeated effects keep the first channel's settings.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, "Brocken Screen", NotificationManager.IMPORTANCE_HIGH);
                mnotificationManager.createNotificationChannel(notificationChannel);
            }
            mnotificationManager.notify(1, mbuilder.build());
            // Each effect creates a new player, and this listener releases that player when
            // playback ends.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
