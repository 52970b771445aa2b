package weather.forecast.radar.meteo.ibendev.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.text.TextUtils;

import com.utils.DebugLog;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import weather.forecast.radar.meteo.ibendev.helpers.WeatherFormatter;
import weather.forecast.radar.meteo.ibendev.services.LockScreenService;
import weather.forecast.radar.meteo.ibendev.settings.AppPreferences;

/**
 * On screen on or off, shows the lock screen (again from the audio focus callbacks), or stops it
 * when the setting is off.
 */
public class LockScreenReceiver extends BroadcastReceiver {
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // USER_PRESENT may also be delivered to this receiver, but it is ignored here.
        if (intent == null || (!TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_ON) && !TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF))) {
            return;
        }

        AppPreferences settingsDb = new AppPreferences(context);

        // If the setting has been turned off since registration, the lock screen is stopped
        // instead.
        if (!settingsDb.isLockScreenEnabled()) {
            WeatherFormatter.stopLockScreen(context);
            return;
        }
        // Kept in a field because the deferred check in requestFocus reads it later.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        startLockService(context);
        requestFocus(context);
    }

    private void startLockService(Context context) {
        try {
            // From Android O a start from the background needs startForegroundService. Failures
            // are only logged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                context.startService(new Intent(context, LockScreenService.class));
            } else {
                context.startForegroundService(new Intent(context, LockScreenService.class));
            }
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }

    /**
     * Requests focus on the voice call stream. A ringing or active call then closes the lock screen;
     * the other focus changes start it.
     */
    public void requestFocus(Context context) {
        // One listener per receiver: a request with the same listener replaces the earlier one.
        if (onAudioFocusChangeListener == null) onAudioFocusChangeListener = focusChange -> {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {

                startLockService(context);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // A transient loss waits 100 ms. It then stops the lock screen only if the mode is
                // ringtone or in-call; any other mode leaves it unchanged.
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                executor.schedule(() -> {

                    DebugLog.debug("onAudioFocusChange defer mode = " + audioManager.getMode());
                    switch (audioManager.getMode()) {
                        case AudioManager.MODE_RINGTONE:
                        case AudioManager.MODE_IN_CALL:
                            WeatherFormatter.stopLockScreen(context);
                    }
                }, 100, TimeUnit.MILLISECONDS);
                // The delayed check still runs; the thread ends after it.
                executor.shutdown();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                DebugLog.debug("onAudioFocusChange AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                startLockService(context);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                startLockService(context);
            }
        };

        // Each screen event requests focus again with the same listener.
        audioManager.requestAudioFocus(onAudioFocusChangeListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN);

    }


}
