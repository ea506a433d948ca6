// Stand-in for the Zego AV kit (not served by the registry): a rendered video frame's size.
package com.zego.zegoavkit2.entities;

public class VideoFrame {
    public int width;
    public int height;
}
