package com.velvatra.sona.delegate

import com.velvatra.sona.api.ApiRegister
import com.velvatra.sona.component.ComponentMessage
import com.velvatra.sona.plugin.entity.PluginEnum

/**
 * plugin delegate
 */
abstract class SonaPluginDelegate : ApiRegister() {


    /**
     * Gets message from component
     * @param component
     * @param content
     */
    abstract fun onMessage(component: ComponentMessage?, content: Any?)


    /**
     * 获取插件类别
     * @return
     */
    abstract fun getPluginType(): PluginEnum

    /**
     * Base cleanup only calls clear() from ApiRegister, so overrides that keep that cleanup must
     * call super.
     */
    open fun release2() {
        clear()
    }
}
