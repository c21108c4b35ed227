/*
 * Decides from stored preferences and the ringer mode whether a scan result should beep and
 * vibrate, then plays both on request. updatePrefs rereads the settings and creates a
 * ToneGenerator on the music stream when a beep is wanted. playBeepSoundAndVibrate acts on the
 * cached flags, and close releases the generator. All methods that touch the generator hold the
 * object's lock.
 */
package com.chinaums.zxing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Manages beeps and vibrations for {@link CaptureActivity}.
 */
final class BeepManager {

    private static final String TAG = BeepManager.class.getSimpleName();

    static final String KEY_PLAY_BEEP = "preferences_play_beep";
    static final String KEY_VIBRATE = "preferences_vibrate";

    private static final int BEEP_DURATION_MS = 150;
    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;
    private boolean playBeep;
    private boolean vibrate;

    BeepManager(Activity activity) {
        this.activity = activity;
        updatePrefs();
    }

    synchronized void updatePrefs() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        playBeep = shouldBeep(prefs, activity);
        vibrate = prefs.getBoolean(KEY_VIBRATE, false);
        // The generator is created only once. Later calls keep it even if beeping is turned off,
        // until close releases it.
        if (playBeep && toneGenerator == null) {
            // The volume keys should change the media volume while scanning.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            try {
                // Volume 80 of 100 on the music stream. If creation fails the manager stays silent
                // but can still vibrate.
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            } catch (RuntimeException e) {
                Log.w(TAG, e);
                toneGenerator = null;
            }
        }
    }

    synchronized void playBeepSoundAndVibrate() {
        if (playBeep && toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION_MS);
        }
        // Vibration depends only on its own preference, which defaults to off.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        }
    }

    private static boolean shouldBeep(SharedPreferences prefs, Context activity) {
        // Beeping defaults to on when the preference was never set.
        boolean shouldPlayBeep = prefs.getBoolean(KEY_PLAY_BEEP, true);
        if (shouldPlayBeep) {
            // See if sound settings overrides this
            AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // A silent or vibrate-only ringer turns the beep off even when the preference is on.
            if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                shouldPlayBeep = false;
            }
        }
        return shouldPlayBeep;
    }

    /**
     * After close, a later updatePrefs can create a new generator.
     */
    synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
