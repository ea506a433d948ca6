// Stand-in for the Zego AV kit's sound level monitor (a device that is not rebuilt). Each stream's
// level is what setSoundLevel gave it (what its speaker's microphone would hear); while started,
// the monitor reports on the main thread, every cycle, the levels of the streams that publish in
// the rooms of this process.
package com.zego.zegoavkit2.soundlevel;

import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoSoundLevelMonitor {
    private static final ZegoSoundLevelMonitor INSTANCE = new ZegoSoundLevelMonitor();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Float> levels = new ConcurrentHashMap<>();
    private IZegoSoundLevelCallback callback;
    private int cycle = 200;
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!started) return;
            IZegoSoundLevelCallback cb = callback;
            if (cb != null) {
                List<ZegoSoundLevelInfo> infos = new ArrayList<>();
                for (Map.Entry<String, Float> level : levels.entrySet()) {
                    if (!publishes(level.getKey())) continue;
                    ZegoSoundLevelInfo info = new ZegoSoundLevelInfo();
                    info.streamID = level.getKey();
                    info.soundLevel = level.getValue();
                    infos.add(info);
                }
                cb.onSoundLevelUpdate(infos.toArray(new ZegoSoundLevelInfo[0]));
            }
            main.postDelayed(this, cycle);
        }
    };

    public static ZegoSoundLevelMonitor getInstance() {
        return INSTANCE;
    }

    public void setCallback(IZegoSoundLevelCallback callback) {
        this.callback = callback;
    }

    public boolean setCycle(int ms) {
        if (ms < 100 || ms > 3000) return false;
        cycle = ms;
        return true;
    }

    public boolean start() {
        if (!started) {
            started = true;
            main.postDelayed(tick, cycle);
        }
        return true;
    }

    public boolean stop() {
        started = false;
        main.removeCallbacks(tick);
        return true;
    }

    /** Gives a stream's sound level (0 to 100); 0 is silence. */
    public void setSoundLevel(String streamID, float level) {
        levels.put(streamID, level);
    }

    /** The level given for a stream, 0 when none was. */
    public float levelOf(String streamID) {
        Float level = levels.get(streamID);
        return level == null ? 0f : level;
    }

    private static boolean publishes(String streamID) {
        return ZegoLiveRoom.isPublished(streamID);
    }
}
