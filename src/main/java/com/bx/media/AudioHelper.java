package com.bx.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.android.audioservice.IAudioSessionActionResult;
import com.velvatra.android.audioservice.IAudioSessionV2;

/**
 * Audio focus of the app's players, and the running audio session (a room, a call) that they pause
 * while they play and resume when they stop. The session answers through its result listener;
 * without a session that takes one, the answer is 0 at once.
 */
public class AudioHelper {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static AudioManager audioManager;
    private static AudioFocusRequest focusRequest;
    private static final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    };

    public interface ProcessAudioSessionCallback {
        void onActionResult(int code, String message, ActionType actionType);
    }

    public static void initialize(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /** Takes focus; the running session is paused first when pauseOthers, else the answer is 0. */
    public static int requestAudioFocusWithCallback(boolean pauseOthers, @Nullable ProcessAudioSessionCallback callback) {
        int focus = requestFocus();
        if (pauseOthers) {
            processAudioSession(ActionType.PAUSE_ALL, callback);
        } else if (callback != null) {
            callback.onActionResult(0, "", ActionType.PAUSE_ALL);
        }
        return focus;
    }

    public static int requestAudioFocusDefault() {
        return requestAudioFocusWithCallback(true, null);
    }

    public static void abandonAudioFocus() {
        abandonAudioFocusAndResume(true);
    }

    /** Gives focus back, and resumes the running session when asked. */
    public static void abandonAudioFocusAndResume(boolean resume) {
        if (audioManager != null && focusRequest != null) {
            audioManager.abandonAudioFocusRequest(focusRequest);
            focusRequest = null;
        }
        if (resume) {
            resumeAllSessions();
        }
    }

    /** True when a running session was asked to resume. */
    public static boolean resumeAllSessions() {
        return processAudioSession(ActionType.RESUME_ALL, null);
    }

    private static int requestFocus() {
        if (audioManager == null) {
            return 0;
        }
        focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                .setOnAudioFocusChangeListener(focusListener).build();
        return audioManager.requestAudioFocus(focusRequest);
    }

    private static boolean processAudioSession(final ActionType actionType, @Nullable final ProcessAudioSessionCallback callback) {
        final IAudioSession session = AudioSessionManager.getInstance().getRunningSession();
        if (session instanceof IAudioSessionV2) {
            mainHandler.post(() -> ((IAudioSessionV2) session).setResultListener(new IAudioSessionActionResult() {
                @Override
                public ActionType getActionType() {
                    return actionType;
                }

                @Override
                public void onResult(int code, String message) {
                    if (callback != null) {
                        callback.onActionResult(code, message, actionType);
                    }
                }
            }));
            return true;
        }
        if (callback != null) {
            callback.onActionResult(0, "", actionType);
        }
        return false;
    }
}
