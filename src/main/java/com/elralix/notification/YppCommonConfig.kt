/*
 * Holds the shared patch listener and asks it whether a given channel id is patched.
 */
package com.elralix.notification

object YppCommonConfig {
    private var patchListener: OnPatchListener? = null
    var configName:String? = null
        private set
    val defaultGroupId: String= "notifycation_group"

    fun setPatchListener(listener: OnPatchListener?) {
        patchListener = listener
    }

    fun isChannelPatched(channelId: Int):Boolean {
        // With no listener set, every channel counts as not patched.
        return patchListener?.onPatch(channelId)?:false
    }
}
