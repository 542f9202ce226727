/*
 * Polls the microphone on its own thread and turns loudness into the shared static
 * BlowToFireFinalActivity.fireLevel, and sets frameIndex on loud buffers. Each pass of run()
 * averages one buffer. The average either pins the level at 84, raises it by 2.7 or lets it decay,
 * and then the pass waits 50 ms. Sound playback uses one MediaPlayer. It is created lazily, and
 * released on completion, on error or when the level is low. Its methods are synchronized because
 * callbacks and the loop both touch it. start() launches the loop, clearing running ends it, and
 * the recorder is then stopped and released.
 */
package com.jalviren.screen.prank.cracked.real.glass.blow_to_fire;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Microphone polling thread. Each pass reads one buffer of 16-bit mono samples at 8000 Hz, takes
 * the mean of the absolute samples and moves the shared BlowToFireFinalActivity.fireLevel up or
 * down. It also owns the sound player.
 */
final class BlowDetector extends Thread implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Null until preparePlayer runs with sound enabled, and set back to null on release so that
     * the next playSound builds a fresh player.
     */
    private MediaPlayer player;
    /**
     * Read once in the constructor; when false, every player method here does nothing.
     */
    private boolean soundEnabled;
    /**
     * Set true once the level reaches 84 while rising and not reset in this class; from then on,
     * any buffer with a mean of at least 70 pins the level at 84.
     */
    private boolean fireLit;
    private BlowToFireFinalActivity activity;
    private static int sampleRate = 8000;
    /**
     * Set true by run() and checked once per pass, so clearing it stops the loop only after the
     * current read and wait.
     */
    boolean running = false;


    /**
     * The minimum size in bytes, used here as the short-array length and the read count.
     */
    private int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
    private AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
    private Object lock = new Object();

    public BlowDetector(BlowToFireFinalActivity activity) {
        this.activity = activity;
        // A PrefsHelper is built from the activity before the static preference read; the instance
        // itself is not kept.
        new PrefsHelper(activity);
        soundEnabled = PrefsHelper.isKeySoundEnabled();
        preparePlayer();
        fireLit = false;

    }

    /**
     * An idle player is released and rebuilt, so each sound starts on a new player; start() is
     * also called on a player that is still playing; any exception is swallowed.
     */
    private synchronized void playSound() {

        if(soundEnabled) {
            try {
                if(player != null) {
                    if (!player.isPlaying()) {
                        releasePlayer();
                        preparePlayer();
                    }
                } else {
                    preparePlayer();
                }
                player.start();
            } catch(Exception e) {
            }
        }

    }

    private void preparePlayer() {
        if(soundEnabled) {
            if (player == null) {
                // The sound is looked up by name as raw resource "firewind" in the app package.
                player = MediaPlayer.create(activity, activity.getResources().getIdentifier("firewind", "raw", activity.getPackageName()));
                player.setLooping(false);
                player.setOnErrorListener(this);
                player.setOnCompletionListener(this);
            }
        }
    }

    final synchronized void releasePlayer() {
        if(soundEnabled) {
            if(player != null) {
                try {
                    player.release();
                    player = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        releasePlayer();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        releasePlayer();
        // Returning false makes MediaPlayer also call onCompletion, which finds the player already
        // null.
        return false;

    }

    @Override
    public final void run() {
        super.run();
        recorder.startRecording();
        int numberRead = 0;
        long sum = 0;
        double mean = 2.0;
        short[] buffer = new short[bufferSize];
        running = true;

        while(running) {
            // A negative error code skips the sum loop, so the mean is still 0.
            numberRead = recorder.read(buffer, 0, bufferSize);
            sum = 0;


            for (int i = 0; i < numberRead; i++) {
                sum += Math.abs(buffer[i]);
            }
            Log.e("log10 ni value","log 10 ni value"+ numberRead+"che & biji value"+BlowToFireFinalActivity.fireLevel);

            // An empty read counts as one sample so the division cannot divide by zero. The sum is
            // 0 then, so the level is 0. The division is integer: a sum of 450 over 3 samples
            // gives 150.
            if (numberRead == 0) {
                numberRead = 1;
            }

            // mean loudness of the samples of this buffer
            mean = Math.abs(sum / numberRead );


            // Worked case: with level 60 and mean 100 the second branch raises the level to 62.7;
            // a mean of 150 there also plays the sound and jumps to frame 14.
            if (fireLit && mean >= 70) {
                Log.e(" log10run","run: if");
                BlowToFireFinalActivity.fireLevel = 84;
                playSound();

            } else if(mean > BlowToFireFinalActivity.fireLevel) {
                Log.e("log10run","run: else if" + BlowToFireFinalActivity.fireLevel);
                BlowToFireFinalActivity.fireLevel += 2.7f;

                if(!fireLit && BlowToFireFinalActivity.fireLevel >= 84) {
                    fireLit = true;
                }

                if(mean >= 150) {
                    playSound();
                    BlowToFireFinalActivity.frameIndex = 14;
                }

            } else {
                // The decay stops once the level drops under 55, e.g. 55.1 becomes 54.88 and stays
                // there, so the release below runs only when the level is already at 48 or less.
                if (BlowToFireFinalActivity.fireLevel >= 55) {
                    BlowToFireFinalActivity.fireLevel -= 0.22f;
                }
                Log.e("log10run","run: else");

                if (BlowToFireFinalActivity.fireLevel <= 48) {
                    releasePlayer();
                }

            }
            // A timed pause of 50 ms per pass; nothing in this class notifies the lock.
            synchronized (lock) {
                try {
                    lock.wait(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs only after the loop ends; the recorder is dropped, so this object records once.
        recorder.stop();
        recorder.release();
        recorder = null;
    }


    @Override
    public final void start() {
        // super.start() is called only while running is false, which run() flips to true.
        if(!running)
        super.start();
    }

}
