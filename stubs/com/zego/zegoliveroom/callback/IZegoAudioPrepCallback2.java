// Stand-in for the Zego live room SDK (not served by the registry).
package com.zego.zegoliveroom.callback;

import com.zego.zegoliveroom.entity.ZegoAudioFrame;

public interface IZegoAudioPrepCallback2 {
    ZegoAudioFrame onAudioPrep(ZegoAudioFrame frame);
}
