/*
 * Plays a looping alarm sound from a raw resource and runs repeating or short vibrations. The
 * player and vibrator are created lazily on first use and reset to null by the stop methods, so a
 * start after a stop builds new ones. Sound and vibration keep running until those stop methods
 * are called.
 */
package com.dallarex.modulecommon.utils;

import android.app.Service;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.dallarex.modulecommon.R;

/**
 * 震动&铃声
 */
public class AlarmAndVibrator {
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    AudioManager audioManager;
    private Context context;

    public AlarmAndVibrator(Context context) {
        this.context = context;
    }

    public void startAlarm() {
        if (mediaPlayer == null) {
            // Created once per start/stop cycle, with the audio manager fetched at the same time.
            mediaPlayer = MediaPlayer.create(context, R.raw.alarm);
            initAudioManager();
        }
        try {
            mediaPlayer.setLooping(true);
            // Rewinding makes a repeat call on an existing player replay the sound from its start.
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startVibration() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            // The pattern is wait, buzz, wait, buzz at 1000 ms each; repeat index 1 loops from the
            // first buzz, giving 1 s on and 1 s off until stopVibration cancels it.
            vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, 1);
        } else {
            vibrator.vibrate(new long[]{1000, 1000, 1000, 1000}, 1);
        }
    }

    //短震动
    public void vibrateShort() {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
            // A 20 ms pulse: API 26 and later use a one-shot effect with amplitude 1, older
            // versions the plain duration call.
            if (Build.VERSION.SDK_INT >= 26) {
                ((Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(20, 1));
            } else {
                ((Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(20);
            }
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                ((Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(20, 1));
            } else {
                ((Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE)).vibrate(20);
            }
        }
    }

    public void stopAlarm() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // A released player cannot be reused, so the field is nulled and the next startAlarm
            // makes a new one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    public void initAudioManager() {
        audioManager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
    }
}
