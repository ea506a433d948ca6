/*
 * Holds the nullable, mutable fields of one notification: a type tag, title, ticker text, content
 * and a PendingIntent.
 */
package com.elralix.notification.bean

import android.app.PendingIntent

class NotificationMessage {
    //通知类型
    var tag: String? = null

    //通知栏标题
    var title: String? = null

    //通知栏精简标题（推送到通知栏时候展示的文字）
    var ticker: String? = null

    //通知内容
    var content: String? = null
    var pendingIntent: PendingIntent? = null
}
