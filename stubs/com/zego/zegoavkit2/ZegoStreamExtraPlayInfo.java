// Stand-in for the Zego AV kit (not served by the registry): how a stream is played.
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {
    public String params;
    public String[] rtmpUrls;
    public String[] flvUrls;
    public int mode;
}
