// Stand-in for the Zego AV kit (not served by the registry).
package com.zego.zegoavkit2.enums;

public enum VideoPixelFormat {
    PIXEL_FORMAT_UNKNOWN, PIXEL_FORMAT_BGRA32, PIXEL_FORMAT_RGBA32
}
