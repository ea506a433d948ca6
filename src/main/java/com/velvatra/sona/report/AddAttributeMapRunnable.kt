/*
 * Copies every entry of the given map into the reporter's common attributes when run; for shared
 * keys, the map's values win.
 */
package com.velvatra.sona.report

import java.util.HashMap

/**
 *  @description： 将传进来的map放入到统计属性中
 */
internal class AddAttributeMapRunnable(private val instance: Reporter, private val map: HashMap<String, String>) :
    Runnable {
    override fun run() {
        instance.common.putAll(map)
    }
}
