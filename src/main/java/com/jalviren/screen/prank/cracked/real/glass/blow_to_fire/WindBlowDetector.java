/*
 * Background thread that samples the microphone at 8000 Hz as 16-bit mono PCM and turns loudness
 * into changes of the shared static BlowToFireActivity.fireLevel. Each pass averages the absolute
 * sample values, raises, pins or lets the level decay, and may play the firewind sound. It then
 * waits about 50 ms before reading again. The loop ends when running becomes false, after which
 * the recorder is stopped and released. Playback is rebuilt on demand by playSound and torn down
 * by releasePlayer and the MediaPlayer callbacks.
 */
package com.jalviren.screen.prank.cracked.real.glass.blow_to_fire;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

final class WindBlowDetector extends Thread implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static int sampleRate = 8000;
    boolean running;
    private int bufferSize;
    private MediaPlayer player;
    private AudioRecord recorder;
    private boolean soundEnabled;
    private BlowToFireActivity activity;
    private Object lock;
    // set once the fire level has reached its maximum
    private boolean reachedMax;

    public WindBlowDetector(BlowToFireActivity activity) {
        this.running = false;
        // Buffer size in bytes reported for these settings, which is also passed to the recorder.
        this.bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
        this.recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        this.lock = new Object();

        this.activity = activity;
        // Constructing PrefsHelper fills its static preferences, which isKeySoundEnabled needs.
        new PrefsHelper(activity);
        soundEnabled = PrefsHelper.isKeySoundEnabled();

        preparePlayer();

        reachedMax = false;


    }

    /**
     * Rebuilds the player when it has stopped, so an idle sound starts again from the beginning. A
     * player that is already playing is left as it is. Any exception is swallowed. It is
     * synchronized with releasePlayer, because the loop thread and the MediaPlayer callbacks both
     * reach the player.
     */
    private synchronized void playSound() {
        if (soundEnabled) {
            try {
                if (player != null) {
                    if (!player.isPlaying()) {
                        releasePlayer();
                        preparePlayer();
                    }
                } else {
                    preparePlayer();
                }
                player.start();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Creates the player for raw resource firewind only when sound is on and no player exists,
     * with this object as its error and completion listener.
     */
    private void preparePlayer() {
        if (soundEnabled) {
            if (player == null) {
                player = MediaPlayer.create(activity, activity.getResources().getIdentifier("firewind", "raw", activity.getPackageName()));
                player.setLooping(false);
                player.setOnErrorListener(this);
                player.setOnCompletionListener(this);
            }
        }
    }

    final synchronized void releasePlayer() {
        if (soundEnabled) {
            if (player != null) {
                try {
                    player.release();
                    player = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        releasePlayer();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        releasePlayer();
        return false;
    }

    @Override
    public final void run() {
        super.run();

        recorder.startRecording();

        short[] buffer = new short[bufferSize];

        running = true;
        while (running) {
            // read returns how many shorts were filled, or a negative error code.
            int read = recorder.read(buffer, 0, buffer.length);

            // average loudness of the samples just read
            long sum = 0;
            for (int i = 0; i < read; i++) {
                sum += Math.abs(buffer[i]);
            }
            // Avoids dividing by zero on an empty read. A negative error code leaves the sum at 0,
            // so mean is 0.
            int count = read == 0 ? 1 : read;
            // Long division: samples 100, −200, 50 and −50 give 400 / 4 = 100.
            double mean = Math.abs(sum / count);
            Log.e("log10 ni value", "log 10 ni value" + mean + "che & biji value" + BlowToFireActivity.fireLevel);

            // After the level has once reached 84, any mean of 70 or more pins it at 84 and plays
            // the sound.
            if (reachedMax && mean >= 70) {
                Log.e(" log10run", "run: if");
                BlowToFireActivity.fireLevel = 84;
                playSound();
            } else if (mean > BlowToFireActivity.fireLevel) {
                Log.e("log10run", "run: else if" + BlowToFireActivity.fireLevel);
                // Each loud enough pass adds 2.7. From 80, two passes reach 85.4, which sets
                // reachedMax.
                BlowToFireActivity.fireLevel += 2.7f;
                if (!reachedMax) {
                    if(BlowToFireActivity.fireLevel >= 84){
                        reachedMax = true;
                    }
                }
                if (mean >= 150) {
                    playSound();
                    BlowToFireActivity.frameIndex = 14;
                }
            } else {


                // A quiet pass lowers the level by 0.22 only while it is 55 or more, so decay
                // stops just under 55.
                if (BlowToFireActivity.fireLevel >= 55) {
                    BlowToFireActivity.fireLevel -= 0.22f;
                }
                Log.e("log10run", "run: else");
                // At 48 or less the player is released, which stops any sound.
                if (BlowToFireActivity.fireLevel <= 48) {
                    releasePlayer();
                }
            }


            // Paces the loop at about one read per 50 ms.
            synchronized (lock) {
                try {
                    lock.wait(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }


        // Runs once the loop has ended. The recorder is released and set to null, so this thread
        // cannot record again.
        recorder.stop();
        recorder.release();
        recorder = null;

    }

    @Override
    public final void start() {
        if (!running) {
            super.start();
        }
    }
}
