/*
 * Puts one key-value pair into the reporter's common attributes when run, replacing any earlier
 * value for that key.
 */
package com.velvatra.sona.report

/**
 *  @description： 添加key-value到上传属性中
 */
internal class AddAttributeEntryRunnable(
    private val instance: Reporter,
    private val key: String,
    private val value: String
) :
    Runnable {
    override fun run() {
        instance.common[key] = value
    }
}
