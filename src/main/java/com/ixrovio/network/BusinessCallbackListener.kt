package com.ixrovio.network

/** Told when a business flow that the network layer started (a face check) has finished for an app. */
interface BusinessCallbackListener {
    fun onBusinessCallback(appID: String?)
}
