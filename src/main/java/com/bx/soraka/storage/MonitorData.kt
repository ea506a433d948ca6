package com.bx.soraka.storage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored record: an event step (type, name, step, duration) or a log line (level, reason,
 * content).
 */
@Entity
class MonitorData(
    var eventType: String?,
    var eventName: String?,
    var stepName: String?,
    var duration: Double,
    var traceId: String?,
    var timestamp: Long?,
    var level: String?,
    var reason: String?,
    var content: String?,
    var ext: Map<String, String>?
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0
}
