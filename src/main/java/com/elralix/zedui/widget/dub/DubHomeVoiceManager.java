/*
 * Process-wide holder of a playing flag, created lazily with double-checked locking on a volatile
 * instance. setPlaying stores a new value only when it differs from the current one. It then calls
 * update on each registered IUpdateVoice whose needsUpdate returns true.
 */
package com.elralix.zedui.widget.dub;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.ArrayList;

/**
 * 配音首页声音播放管理
 */

public class DubHomeVoiceManager {
    public ArrayList<IUpdateVoice> listeners;
    public boolean playing;
    public static volatile DubHomeVoiceManager instance;

    public DubHomeVoiceManager() {
        AppMethodBeat.i(19971);
        listeners = new ArrayList<>();
        playing = false;
        AppMethodBeat.o(19971);
    }

    public static DubHomeVoiceManager getInstance(){
        AppMethodBeat.i(19973);
        if (instance == null) {
            synchronized (DubHomeVoiceManager.class) {
                if (instance == null) {
                    instance = new DubHomeVoiceManager();
                }
            }
        }
        AppMethodBeat.o(19973);
        return instance;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        AppMethodBeat.i(19975);
        // Equivalent to this.playing != playing, so repeated calls with the same value notify
        // nobody.
        if ((this.playing == true && playing == false) || (this.playing == false && playing == true)) {
            this.playing = playing;
            if (listeners != null && listeners.size() > 0) {
                // Listeners must not add or remove entries from this list inside update, or the
                // for-each iteration throws.
                for (IUpdateVoice l : listeners) {
                    if (l.needsUpdate()) {
                        l.update();
                    }
                }
            }
        }
        AppMethodBeat.o(19975);
    }
}
