// Stand-in for Tencent's live SDK (not served by the registry): the player event codes that the
// code reads, with the values the player stand-ins send (2004 playing, 2003 first frame).
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_EVT_RCV_FIRST_I_FRAME = 2003;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_END = 2006;
}
