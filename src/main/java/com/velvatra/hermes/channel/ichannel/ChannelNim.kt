/*
 * Singleton channel type whose getType code is 0, named by toString.
 */
package com.velvatra.hermes.channel.ichannel

object ChannelNim : ChannelType() {

    override fun toString(): String {
        return "ChannelNim"
    }

}
