// Stand-in for the Zego live room SDK (not served by the registry): a published stream's quality.
package com.zego.zegoliveroom.entity;

public class ZegoPublishStreamQuality {
    public int quality = -1;
    public int rtt;
    public int pktLostRate;
    public double akbps;
}
