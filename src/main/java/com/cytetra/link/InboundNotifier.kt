/*
 * Turns spooled inbound messages into OS notifications, one per entry. For each entry, notify
 * first registers a channel keyed by the sender, then posts under a shared tag with an ID derived
 * from the message, attaching a tap intent that opens the app with the sender as an extra. The
 * channel must exist before posting, because Android 8 and later drop notifications on
 * unregistered channels.
 */
package com.cytetra.link

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat

/** One OS notification per spooled inbound message; tapping it launches the app with the sender's endpoint. */
class InboundNotifier(private val context: Context) {
    private val manager = context.getSystemService(NotificationManager::class.java)

    fun notify(entries: List<SpoolEntry>) {
        for (entry in entries) {
            ensureChannel(entry.from)
            // The ID falls back to sender@timestamp when msg_id is null, so reposting the same
            // entry replaces its notification rather than adding another.
            manager.notify(
                TAG,
                (entry.msg_id ?: "${entry.from}@${entry.ts_ms}").hashCode(),
                NotificationCompat.Builder(context, "$CHANNEL_PREFIX${entry.from}")
                    .setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(entry.from)
                    .setContentText(entry.body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(entry.body))
                    .setWhen(entry.ts_ms)
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setContentIntent(tapIntent(entry.from))
                    .build(),
            )
        }
    }

    private fun ensureChannel(fromAgent: String) {
        manager.createNotificationChannel(
            NotificationChannel("$CHANNEL_PREFIX$fromAgent", /* name= */ fromAgent, NotificationManager.IMPORTANCE_DEFAULT),
        )
    }

    private fun tapIntent(fromAgent: String): PendingIntent? {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return null
        launch.putExtra(EXTRA_OPEN_ENDPOINT, fromAgent)
        // A request code per sender keeps each sender's PendingIntent distinct, since intents
        // differing only in extras would otherwise match and share one.
        return PendingIntent.getActivity(
            context,
            /* requestCode= */ fromAgent.hashCode(),
            launch,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    companion object {
        private const val TAG = "inbound"
        private const val CHANNEL_PREFIX = "inbound_"
        const val EXTRA_OPEN_ENDPOINT = "com.cytetra.OPEN_ENDPOINT"
    }
}
