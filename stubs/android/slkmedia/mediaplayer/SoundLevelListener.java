// Stand-in for the slkmedia player SDK (not served by the registry).
package android.slkmedia.mediaplayer;

import android.slkmedia.mediaplayer.entity.ZegoSoundLevelInMixStreamInfo;

import java.util.ArrayList;

public interface SoundLevelListener {
    void onSoundLevel(ArrayList<ZegoSoundLevelInMixStreamInfo> levels);
}
