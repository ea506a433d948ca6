/*
 * Empty marker for recorded playback, extended by ISuperPlayer.
 */
package com.velvatra.superplayer

interface IVodPlayer {

}
