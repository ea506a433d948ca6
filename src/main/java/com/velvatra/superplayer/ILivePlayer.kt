/*
 * Empty marker for live playback, extended by ISuperPlayer.
 */
package com.velvatra.superplayer

interface ILivePlayer {
}
