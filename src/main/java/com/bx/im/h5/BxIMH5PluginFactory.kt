/*
 * Supplies the BxIMH5Constants tag and, when attached to an H5PluginManager, registers
 * GameInviteBxIMH5Plugin with it.
 */
package com.bx.im.h5

import com.velvatra.android.h5container.core.H5PluginManager

class BxIMH5PluginFactory : H5PluginManager.PluginFactory {
    override fun getTag(): String {
        return BxIMH5Constants.tag
    }

    override fun attach(h5PluginManager: H5PluginManager?) {
        h5PluginManager!!.addPlugin(GameInviteBxIMH5Plugin::class.java, null)
    }
}
