// Stand-in for the Zego live room SDK (not served by the registry): an audio and video preset.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {
    public final int level;

    public ZegoAvConfig(int level) {
        this.level = level;
    }
}
