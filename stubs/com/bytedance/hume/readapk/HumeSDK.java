package com.bytedance.hume.readapk;

import android.content.Context;

/**
 * Stand-in for ByteDance's Hume channel reader (not served by the registry). It reads a channel
 * id written into the installed package by the ad platform; a package built here carries none, so
 * the channel is "".
 */
public class HumeSDK {
    public static String getChannel(Context context) {
        return "";
    }
}
