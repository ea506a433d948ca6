package com.bx.soraka.storage

/**
 * Keeps records until they are uploaded.
 */
interface Saver {
    fun save(data: List<MonitorData>)

    fun getAll(): List<MonitorData>

    fun remove(data: List<MonitorData>)
}
