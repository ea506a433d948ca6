package com.kwai.monitor.payload;

import android.content.Context;

/**
 * Stand-in for Kwai's ad channel helper (not served by the registry). It reads a channel id written
 * into the installed package by the ad platform; a package built here carries none, so the channel
 * is "".
 */
public class TurboHelper {
    public static String getChannel(Context context) {
        return "";
    }
}
