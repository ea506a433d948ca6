/*
 * Pauses or resumes all audio through the running audio session, and requests or abandons Android
 * audio focus. dispatchSessionAction is the shared route for pause and resume. Focus calls depend
 * on the static audioManager and focusListener, both assigned elsewhere; until both are set,
 * requests return 0 and releases only do the optional resume. requestAudioFocus can pause other
 * audio first, and the release path can resume it afterwards.
 */
package com.velvatra.hermes.sdk.adapter.media.session;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.ActionType;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.android.audioservice.IAudioSessionActionResult;
import com.velvatra.android.audioservice.IAudioSessionV2;

public class AudioHelper {
    /**
     * Bound to the main looper, so the result listener is installed on the main thread whatever
     * thread calls dispatchSessionAction.
     */
    public static final Handler mainHandler;

    public interface ProcessAudioSessionCallback {
        void onActionResult(int i, String msg, ActionType actionType);
    }

    static {
        AppMethodBeat.i(19208);
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(19208);
    }

    /**
     * Returns true only when the running session is an IAudioSessionV2; the callback then runs
     * later, from onResult, and only if the session calls it. With no session or another session
     * type it returns false and, if a callback is given, calls it at once with code 0 and an empty
     * message.
     */
    public static boolean dispatchSessionAction(final ActionType actionType, @Nullable final ProcessAudioSessionCallback callback) {
        AppMethodBeat.i(19205);
        final IAudioSession session = AudioSessionManager.getInstance().getRunningSession();
        boolean result = false;
        if (session instanceof IAudioSessionV2) {
            mainHandler.post(new Runnable() {
                public void run() {
                    AppMethodBeat.i(19207);
                    ((IAudioSessionV2) session).setResultListener(new IAudioSessionActionResult() {
                        @Override
                        public String getExtra() {
                            return "";
                        }

                        @Override
                        public void onResult(int retCode, String errmsg) {
                            AppMethodBeat.i(19184);
                            if (callback != null) {
                                callback.onActionResult(retCode, errmsg, actionType);
                            }
                            AppMethodBeat.o(19184);
                        }

                        @Override
                        public ActionType getActionType() {
                            return actionType;
                        }
                    });
                    AppMethodBeat.o(19207);
                }
            });
            result = true;
        } else if (callback != null) {
            callback.onActionResult(0, "", actionType);
        }
        AppMethodBeat.o(19205);
        return result;
    }

    public static boolean pauseAllAudio(ProcessAudioSessionCallback callback) {
        AppMethodBeat.i(19197);
        boolean handled = dispatchSessionAction(ActionType.PAUSE_ALL, callback);
        AppMethodBeat.o(19197);
        return handled;
    }

    public static boolean resumeAllAudio(@Nullable ProcessAudioSessionCallback callback) {
        AppMethodBeat.i(19201);
        boolean handleResume = dispatchSessionAction(ActionType.RESUME_ALL, callback);
        AppMethodBeat.o(19201);
        return handleResume;
    }

    public static AudioManager audioManager;
    public static AudioManager.OnAudioFocusChangeListener focusListener;
    public static AudioFocusRequest focusRequest;

    /**
     * With pauseOthers set, the pause is dispatched before focus is requested. Returns the
     * AudioManager result, or 0, the value of AUDIOFOCUS_REQUEST_FAILED, when isFocusReady is
     * false.
     */
    public static int requestAudioFocus(boolean pauseOthers, @Nullable ProcessAudioSessionCallback callback) {
        AppMethodBeat.i(19192);
        int focus = 0;
        if (pauseOthers) {
            pauseAllAudio(callback);
        }
        // Up to API 26 the stream-based call is used; above it an AudioFocusRequest is built and
        // kept in focusRequest so the release path can abandon that same request.
        if (Build.VERSION.SDK_INT <= 26) {
            if (isFocusReady()) {
                focus = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
        } else if (isFocusReady()) {
            // Delayed gain is accepted, so the result can be AUDIOFOCUS_REQUEST_DELAYED, with
            // focus arriving later through focusListener.
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(focusListener).build();

            focus = audioManager.requestAudioFocus(focusRequest);
        }
        AppMethodBeat.o(19192);
        return focus;
    }

    public static void releaseAudioFocusAndResume() {
        AppMethodBeat.i(19193);
        releaseAudioFocus(true);
        AppMethodBeat.o(19193);
    }

    public static void releaseAudioFocus(boolean resume) {
        AppMethodBeat.i(19194);
        releaseAudioFocusAndResumeWith(resume, null);
        AppMethodBeat.o(19194);
    }

    public static void releaseAudioFocusAndResumeWith(boolean resume, @Nullable ProcessAudioSessionCallback callback) {
        AppMethodBeat.i(19195);
        if (isFocusReady()) {
            // Each API range abandons focus the same way it was requested; above 26 nothing is
            // abandoned if no request was ever built.
            if (Build.VERSION.SDK_INT > 8 && Build.VERSION.SDK_INT <= 26 && focusListener != null) {
                audioManager.abandonAudioFocus(focusListener);
            } else if (Build.VERSION.SDK_INT > 26) {
                if (focusRequest != null) {
                    audioManager.abandonAudioFocusRequest(focusRequest);
                }
            }
        }
        // The resume runs even when focus was not ready or nothing was abandoned.
        if (resume) {
            resumeAllAudio(callback);
        }
        AppMethodBeat.o(19195);
    }

    public static boolean isFocusReady() {
        return audioManager != null && focusListener != null;
    }
}
