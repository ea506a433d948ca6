/*
 * Network listener whose connect and disconnect handlers both do nothing.
 */
package com.elralix.tongdun

import com.elralix.tongdun.netmintor.NetWorkBrocastUtil

class UnregisterNetworkListener : NetWorkBrocastUtil.NetworkStateListener {
    override fun onNetworkConnected() {

    }

    override fun onNetworkDisconnected() {

    }
}
