/*
 * Holds the protocol version AccessMessageBuilder stamps on outgoing messages.
 */
package com.velvatra.mercury.library.tunnel.policy

/**
 * 版本策略
 */
class VersionPolicy {

    //协议版本号
    companion object {
        const val PROTOCOL_VERSION = 4
    }


}
