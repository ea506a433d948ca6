/*
 * Stand-in for the mp4 animation player (not served by the registry): how an animation fits its
 * view.
 */
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_XY,
    FIT_CENTER,
    CENTER_CROP
}
