package com.bx.soraka.storage

import java.util.concurrent.Executors

/**
 * The default saver: records are kept in the tracer's Room database until they are uploaded.
 * Room takes no work on the main thread, so every call runs on one database thread, in the
 * order it was made.
 */
object LocalDataSaver : Saver {
    private val dbThread = Executors.newSingleThreadExecutor { Thread(it, "soraka-db") }

    private fun dao() = SorakaRoomDatabase.getDatabase().monitorDataDAO()

    override fun save(data: List<MonitorData>) {
        if (!com.bx.soraka.Soraka.isInitialized()) return
        dbThread.execute { dao().insertAll(data) }
    }

    override fun getAll(): List<MonitorData> =
        dbThread.submit<List<MonitorData>> { dao().getAllWithoutLevel() + dao().getAllWithLevel() }.get()

    override fun remove(data: List<MonitorData>) {
        dbThread.execute { dao().deleteAllItems(data) }
    }
}
