/*
 * Static helpers that request and abandon platform audio focus, and ask the app's running audio
 * session to pause or resume everything else. requestAudioFocus can first send PAUSE_ALL, and
 * abandonAudioFocus can afterwards send RESUME_ALL. Both go through processAudioSession, which
 * reports back via ProcessAudioSessionCallback. The static audioManager, focusChangeListener and
 * focusRequest fields are shared state. A focusRequest built by a request on newer SDKs is the one
 * a later abandon releases. Nothing reaches the platform until a caller has set both audioManager
 * and focusChangeListener.
 */
package com.velvatra.android.h5container.plugin.audio;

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
     * Must be set by a caller before any focus call has an effect; see isFocusReady.
     */
    public static AudioManager audioManager;
    public static AudioManager.OnAudioFocusChangeListener focusChangeListener;
    /**
     * Only assigned by requestAudioFocus on SDK levels above 26, and reused by abandonAudioFocus
     * to release that same request.
     */
    public static AudioFocusRequest focusRequest;
    /**
     * Bound to the main looper, so the session's result listener is always installed on the main
     * thread whatever thread calls processAudioSession.
     */
    public static final Handler mainHandler;

    static {
        AppMethodBeat.i(3875);
        mainHandler = new Handler(Looper.getMainLooper());
        AppMethodBeat.o(3875);
    }

    /**
     * Receives the outcome of a PAUSE_ALL or RESUME_ALL action, with the action echoed back so one
     * callback can serve both.
     */
    public interface ProcessAudioSessionCallback {
        void onActionResult(int code, String message, ActionType actionType);
    }

    /**
     * Shortcut for abandoning focus and then resuming other audio, with no result callback.
     */
    public static void abandonAudioFocus() {
        AppMethodBeat.i(3838);
        abandonAudioFocus(true);
        AppMethodBeat.o(3838);
    }

    public static void abandonAudioFocus(boolean resumeOthers) {
        AppMethodBeat.i(3843);
        abandonAudioFocus(resumeOthers, null);
        AppMethodBeat.o(3843);
    }

    /**
     * Posts the action to the running audio session if it supports result callbacks;
     * otherwise reports success to the callback right away.
     */
    public static boolean processAudioSession(final ActionType actionType, @Nullable final ProcessAudioSessionCallback processAudioSessionCallback) {
        AppMethodBeat.i(3868);
        IAudioSession runningSession = AudioSessionManager.getInstance().getRunningSession();
        if (runningSession instanceof IAudioSessionV2) {
            final IAudioSessionV2 iAudioSessionV2 = (IAudioSessionV2) runningSession;
            mainHandler.post(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    AppMethodBeat.i(3871);
                    iAudioSessionV2.setResultListener(new IAudioSessionActionResult() {
                        @Override // com.velvatra.android.audioservice.IAudioSessionActionResult
                        public ActionType getActionType() {
                            return actionType;
                        }

                        @Override // com.velvatra.android.audioservice.IAudioSessionActionResult
                        public String getExtra() {
                            return "";
                        }

                        @Override // com.velvatra.android.audioservice.IAudioSessionActionResult
                        public void onResult(int code, String message) {
                            AppMethodBeat.i(3814);
                            ProcessAudioSessionCallback callback = processAudioSessionCallback;
                            if (callback != null) {
                                callback.onActionResult(code, message, actionType);
                            }
                            AppMethodBeat.o(3814);
                        }
                    });
                    AppMethodBeat.o(3871);
                }
            });
            AppMethodBeat.o(3868);
            return true;
        }
        if (processAudioSessionCallback != null) {
            processAudioSessionCallback.onActionResult(0, "", actionType);
        }
        AppMethodBeat.o(3868);
        return false;
    }

    /**
     * Releases focus through the call matching the SDK level: the listener-based call up to 26,
     * the stored AudioFocusRequest above it. When focus is not ready or the matching object is
     * null, the platform call is skipped. The resume step still runs if resumeOthers is true.
     */
    public static void abandonAudioFocus(boolean resumeOthers, @Nullable ProcessAudioSessionCallback processAudioSessionCallback) {
        AppMethodBeat.i(3847);
        if (isFocusReady()) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt > 8 && sdkInt <= 26 && focusChangeListener != null) {
                audioManager.abandonAudioFocus(focusChangeListener);
            } else if (sdkInt > 26 && focusRequest != null) {
                audioManager.abandonAudioFocusRequest(focusRequest);
            }
        }
        // Runs regardless of whether focus was actually abandoned.
        if (resumeOthers) {
            resumeAllAudio(processAudioSessionCallback);
        }
        AppMethodBeat.o(3847);
    }

    /**
     * Gate for every platform focus call; focusRequest is not checked here, so the abandon path
     * null-checks it separately.
     */
    public static boolean isFocusReady() {
        return audioManager != null && focusChangeListener != null;
    }

    public static boolean resumeAllAudio(@Nullable ProcessAudioSessionCallback processAudioSessionCallback) {
        AppMethodBeat.i(3861);
        boolean result = processAudioSession(ActionType.RESUME_ALL, processAudioSessionCallback);
        AppMethodBeat.o(3861);
        return result;
    }

    public static int requestAudioFocus(boolean pauseOthers, @Nullable ProcessAudioSessionCallback processAudioSessionCallback) {
        AppMethodBeat.i(3836);
        if (pauseOthers) {
            pauseAllAudio(processAudioSessionCallback);
        }
        // SDK 26 and below use the legacy stream-based request; anything newer builds an
        // AudioFocusRequest from the same listener and keeps it for abandon.
        if (Build.VERSION.SDK_INT <= 26) {
            if (isFocusReady()) {
                int requestAudioFocus = audioManager.requestAudioFocus(focusChangeListener, 3, 2);
                AppMethodBeat.o(3836);
                return requestAudioFocus;
            }
        } else if (isFocusReady()) {
            // Accepting delayed gain means the platform may grant focus later through
            // focusChangeListener instead of right away.
            focusRequest = new AudioFocusRequest.Builder(2).setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(3).build()).setAcceptsDelayedFocusGain(true).setOnAudioFocusChangeListener(focusChangeListener).build();
            int requestAudioFocus2 = audioManager.requestAudioFocus(focusRequest);
            AppMethodBeat.o(3836);
            return requestAudioFocus2;
        }
        AppMethodBeat.o(3836);
        // Reached only when isFocusReady is false; no request is made, and any PAUSE_ALL above has
        // already been sent.
        return 0;
    }

    public static boolean pauseAllAudio(@Nullable ProcessAudioSessionCallback processAudioSessionCallback) {
        AppMethodBeat.i(3855);
        boolean result = processAudioSession(ActionType.PAUSE_ALL, processAudioSessionCallback);
        AppMethodBeat.o(3855);
        return result;
    }
}
