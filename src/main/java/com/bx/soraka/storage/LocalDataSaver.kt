package com.bx.soraka.storage

/**
 * The default saver: records are kept in the process until they are uploaded.
 */
object LocalDataSaver : Saver {
    private val records = mutableListOf<MonitorData>()

    @Synchronized
    override fun save(data: List<MonitorData>) {
        records.addAll(data)
    }

    @Synchronized
    override fun getAll(): List<MonitorData> = ArrayList(records)

    @Synchronized
    override fun remove(data: List<MonitorData>) {
        records.removeAll(data)
    }
}
