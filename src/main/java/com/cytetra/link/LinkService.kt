/*
 * Runs as a sticky foreground service that keeps host links up, receives voice webhooks on a fixed
 * loopback port and polls each linked host's spool every five seconds for notifications. onCreate
 * builds one LinkSupervisor fed by the host store and publishes it through the companion's shared
 * flow. It then starts the voice pipe and the poll loop, all on one main-thread scope. onDestroy
 * clears shared, stops the receiver, shuts the supervisor down and cancels the scope, so every
 * launched loop ends with it.
 */
package com.cytetra.link

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat
import com.cytetra.pairing.HostStore
import com.cytetra.voice.RoomVoiceSpool
import com.cytetra.voice.VoiceForwarder
import com.cytetra.voice.VoiceSettings
import com.cytetra.voice.WebhookHandler
import com.cytetra.voice.WebhookServer
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The foreground service that owns the links to the paired hosts ([shared]), the voice pipe
 * (webhook receiver, spool and forwarder, published as [voice]) and inbound notifications.
 */
class LinkService : Service() {
    // Main thread, as viewModelScope: the supervisor's state is written from one thread, and
    // blocking work goes to LinkIo.dispatcher.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private lateinit var supervisor: LinkSupervisor
    private var server: WebhookServer? = null
    private val inbox = SpoolInbox()
    private val notifier by lazy { InboundNotifier(this) }

    override fun onCreate() {
        super.onCreate()
        // Goes foreground with the data-sync type before any other setup, so the ongoing
        // notification is up while the links are still being built.
        ServiceCompat.startForeground(this, ONGOING_ID, ongoing(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        val store = HostStore(this)
        supervisor = LinkSupervisor(scope, NativeLinkConnector)
        // Runs until the scope is cancelled; each new host list from the store replaces the set
        // the supervisor keeps links for.
        scope.launch { store.hosts.collect { supervisor.setHosts(it) } }
        _shared.value = supervisor
        startVoice(store)
        // The delay follows each fetch, so a round starts SPOOL_POLL_MS after the previous one
        // ends, not on a fixed clock.
        scope.launch {
            while (isActive) {
                fetchInbound(store)
                delay(SPOOL_POLL_MS)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        _shared.value = null
        server?.stop()
        supervisor.shutdown()
        scope.cancel()
        // Reset after the cancel, so the cancelled voice collector can no longer write a stale
        // state over the idle one.
        _voice.value = IDLE_VOICE
        super.onDestroy()
    }

    private fun startVoice(store: HostStore) {
        val settings = VoiceSettings(this)
        val spool = RoomVoiceSpool(this)
        // Starts eagerly with null, so the handler and the voice state see null until the settings
        // emit a token.
        val token = settings.token.stateIn(scope, SharingStarted.Eagerly, null)
        // The handler reads the current token on each request, so a regenerated one applies at once.
        val webhook = WebhookServer(WebhookServer.DEFAULT_PORT, WebhookHandler(spool, { token.value }))
        server = webhook
        // A failed bind does not stop the service: the message goes into the voice state and its
        // url stays null.
        val bindError = try {
            webhook.start()
            null
        } catch (e: IOException) {
            "receiver could not bind port ${WebhookServer.DEFAULT_PORT}: ${e.message}"
        }
        val forwarder = VoiceForwarder(spool, store.hosts, supervisor.states)
        forwarder.start(scope)
        scope.launch {
            settings.ensureToken()
            // Re-emits whenever the token, the pending count, the forwarder's outcome or the
            // receive time changes; bound is read from the server at that moment, so a change to
            // it alone emits nothing.
            combine(token, spool.pending, forwarder.lastOutcome, webhook.lastReceivedAt) { t, pending, outcome, received ->
                VoiceState(
                    url = if (bindError == null) "http://127.0.0.1:${WebhookServer.DEFAULT_PORT}/" else null,
                    bindError = bindError,
                    token = t,
                    pending = pending,
                    lastOutcome = outcome,
                    bound = webhook.bound,
                    lastReceivedAt = received,
                )
            }.collect { _voice.value = it }
        }
    }

    /** Fetches each linked host's spool once and posts a notification for each new message. */
    internal suspend fun fetchInbound(store: HostStore) {
        // Reads the host list once per round and visits only the hosts that DialList.linked
        // returns with a link handle.
        for ((_, handle) in DialList.linked(store.hosts.first(), supervisor.states.value)) {
            try {
                val entries = SpoolInbox.parse(withContext(LinkIo.dispatcher) { LinkNative.spoolFetch(handle) })
                // The inbox passes on only entries it has not seen by id, so a message fetched
                // again next round is not notified twice.
                notifier.notify(inbox.accept(entries))
            } catch (e: RuntimeException) {
                // A host that fails this round is asked again on the next one.
                if (e is CancellationException) throw e
            }
        }
    }

    private fun ongoing(): Notification {
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(NotificationChannel(CHANNEL, "Host links", NotificationManager.IMPORTANCE_LOW))
        return Notification.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setContentTitle("Linked to paired hosts")
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val ONGOING_ID = 1
        private const val CHANNEL = "link"
        private const val SPOOL_POLL_MS = 5_000L

        /**
         * Kept in the companion so screens can reach the running service's supervisor without
         * binding, since onBind returns null.
         */
        private val _shared = MutableStateFlow<LinkSupervisor?>(null)

        /** The running service's supervisor; null when no service runs. */
        val shared: StateFlow<LinkSupervisor?> = _shared

        private val IDLE_VOICE = VoiceState(null, null, null, 0, null)
        private val _voice = MutableStateFlow(IDLE_VOICE)
        val voice: StateFlow<VoiceState> = _voice
    }
}
