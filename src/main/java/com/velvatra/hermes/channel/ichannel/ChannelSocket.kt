/*
 * Singleton channel type whose getType code is 1, named by toString.
 */
package com.velvatra.hermes.channel.ichannel

object ChannelSocket : ChannelType() {

    override fun toString(): String {
        return "ChannelSocket"
    }

}
