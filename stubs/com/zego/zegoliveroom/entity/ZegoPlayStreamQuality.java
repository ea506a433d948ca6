// Stand-in for the Zego live room SDK (not served by the registry): a played stream's quality.
package com.zego.zegoliveroom.entity;

public class ZegoPlayStreamQuality {
    public int quality = -1;
    public int rtt;
    public int pktLostRate;
    public double vdjFps;
    public double akbps;
}
