// Stand-in for Tencent's copyrighted media SDK (not served by the registry): which piece to play.
package com.tencent.txcopyrightedmedia;

public class TXCMMusicInfo {
    public final String musicId;
    public final String bitrateDefinition;
    public final int startTime;

    public TXCMMusicInfo(String musicId, String bitrateDefinition, int startTime) {
        this.musicId = musicId;
        this.bitrateDefinition = bitrateDefinition;
        this.startTime = startTime;
    }
}
