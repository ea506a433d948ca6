/*
 * Stand-in for the mp4 animation player (com.tencent.qgame.animplayer, not served by the
 * registry): the configuration of an animation being played, as its listener is handed it. No
 * frame is decoded here, so nothing reads it.
 */
package com.tencent.qgame.animplayer;

public class AnimConfig {
}
