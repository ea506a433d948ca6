package com.bx.soraka.storage

/**
 * Keeps records until they are uploaded (by default in the tracer's database), and the settings
 * the tracer keeps between runs, by key, where the app hands them.
 */
interface Saver {
    fun save(data: List<MonitorData>) = LocalDataSaver.save(data)

    fun getAll(): List<MonitorData> = LocalDataSaver.getAll()

    fun remove(data: List<MonitorData>) = LocalDataSaver.remove(data)

    fun <T> put(key: String, value: T) {
    }

    fun <T> get(key: String, defaultValue: T): T? = defaultValue
}
