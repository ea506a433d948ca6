/*
 * Keeps the app in the foreground with an ongoing "PC投屏" notification while projection runs. It is
 * only started, never bound, since onBind returns null. Each onStartCommand first ensures the
 * notification channel exists and then calls startForeground with a notification on that channel.
 */
package com.velvatra.sonalive.pcprojection.record

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.velvatra.environment.EnvironmentService

class ScreenKeepAliveService : Service() {

    /**
     * Used only for NotificationManagerCompat; the builder uses the service itself as its context.
     */
    private var context = EnvironmentService.getInstance().getContext()

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun createNotificationChannel() {
        val notificationManager = NotificationManagerCompat.from(context)
        // Channels exist only from Android O; on older versions the builder's channel id is
        // ignored and priority applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(KEEP_ALIVE_CHANNEL_ID, "PC投屏", "PC投屏", NotificationManager.IMPORTANCE_DEFAULT, notificationManager)
        }
    }

    /**
     * Creating a channel with an id that already exists does not add a second channel, so calling
     * this on every start is harmless.
     */
    fun createChannel(channelId: String, name: String, desc: String, importance: Int, notificationManager: NotificationManagerCompat) {
        val channel = NotificationChannel(channelId, name, importance)
        channel.description = desc
        notificationManager.createNotificationChannel(channel)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        createNotificationChannel()
        // Reusing the same notification id on repeated starts replaces the notification rather
        // than adding another.
        startForeground(KEEP_ALIVE_NOTIFY_ID, buildNotification())
        return super.onStartCommand(intent, flags, startId)
    }

    private fun buildNotification(): Notification {
        val builder = NotificationCompat.Builder(this, KEEP_ALIVE_CHANNEL_ID)
            .setContentTitle("PC投屏")
            .setContentText("PC投屏中")
            .setPriority(0)
            .setChannelId(KEEP_ALIVE_CHANNEL_ID)
            .setAutoCancel(false)
        return builder.build()
    }

    companion object {
        /**
         * Shared by channel creation and the builder; the two must match for the notification to
         * show on O and later.
         */
        const val KEEP_ALIVE_CHANNEL_ID = "com.elralix.pcprojection.keepAppAliveId"
        const val KEEP_ALIVE_NOTIFY_ID = 1012
    }
}
