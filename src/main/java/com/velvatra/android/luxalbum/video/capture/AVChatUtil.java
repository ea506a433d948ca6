/*
 * Gates recording on audio: ensureNoAudioSession asks AudioSessionManager for its running session
 * and returns false, after showing a toast with that session's id, when one is active.
 */
package com.velvatra.android.luxalbum.video.capture;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.android.audioservice.AudioSessionManager;
import com.velvatra.android.audioservice.IAudioSession;
import com.velvatra.lux.widget.toast.LuxToast;

public class AVChatUtil {
    public static boolean ensureNoAudioSession(Context context) {
        AppMethodBeat.i(5245);
        IAudioSession runningSession = AudioSessionManager.getInstance().getRunningSession();
        // A session object that exists but is no longer running does not block, and the context
        // argument is never read.
        if (runningSession != null && runningSession.isRunning()) {
            LuxToast.showShortWithoutIcon("请先关闭" + runningSession.getSessionId());
            AppMethodBeat.o(5245);
            return false;
        }
        AppMethodBeat.o(5245);
        return true;
    }
}
