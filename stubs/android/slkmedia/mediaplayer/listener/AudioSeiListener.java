// Stand-in for the slkmedia player SDK (not served by the registry).
package android.slkmedia.mediaplayer.listener;

import android.slkmedia.mediaplayer.entity.ZegoSeiInMixStreamInfo;

import java.util.ArrayList;

public interface AudioSeiListener {
    void onAudioSeiInfo(ArrayList<ZegoSeiInMixStreamInfo> infos);
}
