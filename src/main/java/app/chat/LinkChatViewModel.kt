package app.chat

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.browse.BrowseParser
import app.digest.eventIdsOf
import app.digest.parseEnvelope
import app.digest.turnIdOf
import app.hosts.pendingHostsFor
import app.link.FollowDelta
import app.link.FollowEnd
import app.link.FollowError
import app.link.FollowEvent
import app.link.FollowTimeout
import app.link.HostDirectory
import app.link.LinkRpc
import app.transcription.HostInfo
import app.transcription.WebhookHandler
import com.cytetra.link.LinkService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.time.Instant
import java.time.format.DateTimeParseException

/**
 * Chat view for one linked endpoint: finds the host that serves [endpointId],
 * follows its digest and merges the digest turns with the chat history into
 * one timeline.
 */
class LinkChatViewModel(
    app: Application,
    val endpointId: String
) : AndroidViewModel(app) {

    var started = false

    private val store = WebhookHandler(app, 0)
    private val syncLoop = DigestSyncLoop()

    // Replaced wholesale by every successful history fetch.
    private var history: List<HistoryRow> = emptyList()
    val localSends = ArrayList<HistoryRow>()

    private val timelineState = MutableStateFlow<List<TimelineItem>>(emptyList())
    /** Chat messages and digest turns, merged oldest-first. */
    val timelineView: StateFlow<List<TimelineItem>> = timelineState

    private val statusState = MutableStateFlow("opening…")
    /** The link status line shown under the header. */
    val statusView: StateFlow<String> = statusState

    private val connectionState = MutableStateFlow<Any>(HostResolving)
    /** Which host serves this endpoint, or the pending hosts while none does. */
    val connectionView: StateFlow<Any> = connectionState

    val busyState = MutableStateFlow(false)
    val busyView: StateFlow<Boolean> = busyState

    val pendingState = MutableStateFlow<String?>(null)
    val pendingView: StateFlow<String?> = pendingState

    val expandedState = MutableStateFlow<Set<String>>(emptySet())
    val expandedView: StateFlow<Set<String>> = expandedState

    /**
     * Keeps the link alive while the view model lives: waits for a linked
     * host, loads history and the digest snapshot, then follows the digest
     * stream; any failure is reported and retried after a short pause.
     */
    suspend fun runLinkLoop() {
        while (viewModelScope.isActive) {
            val hosts = loadSnapshot()
            if (hosts.isEmpty()) {
                statusState.value = "waiting for a linked host…"
                delay(2000L)
                continue
            }
            var attached: Pair<String, Long>? = null
            try {
                statusState.value = "loading…"
                loadHistory(hosts)
                rebuildTimeline()
                val listings = listEndpoints(hosts)
                // If several hosts list the endpoint, the first one in host order is used.
                val hostId = listings.firstOrNull { endpointId in it.endpointIds }?.hostId
                if (hostId == null) {
                    connectionState.value = PendingInstances(pendingHostsFor(endpointId, listings))
                    statusState.value = "digest pending cross-node"
                    // With no serving host, the loop waits longer before it polls again than it
                    // does after an error.
                    delay(15000L)
                    continue
                }
                // listings are built only from hosts, so a matching host exists for hostId.
                val (host, handle) = hosts.first { it.first.id == hostId }
                connectionState.value = HostLinked(host.name)
                attached = host.id to handle
                fetchDigestSnapshot(handle)
                rebuildTimeline()
                followMessages(handle)
            } catch (e: RuntimeException) {
                // Kotlin's CancellationException is a RuntimeException, so it would otherwise be
                // caught here and retried; it is rethrown so cancelling the scope ends the loop.
                if (e is CancellationException) throw e
                // attached is set only once a host serves the endpoint, so failures while loading
                // history or listing endpoints are not reported against any host.
                attached?.let { (hostId, handle) -> reportError(hostId, handle, "digest: ${e.message}") }
                statusState.value = "link lost: ${e.message ?: "error"} — retrying"
                delay(2000L)
            }
        }
    }

    /** Reports a failure against a linked host to the link supervisor, if one is running. */
    fun reportError(hostSrc: String, ms: Long, message: String) {
        LinkService.linkedHostMuxes.value?.reportFault(hostSrc, ms, message)
    }

    /** Asks every linked host which endpoints it serves; hosts that fail are reported and skipped. */
    private suspend fun listEndpoints(hosts: List<Pair<HostInfo, Long>>): List<HostListing> {
        val listings = ArrayList<HostListing>()
        for ((host, handle) in hosts) {
            val listing = try {
                val json = withContext(LinkRpc.dispatcher) { LinkRpc.listEndpoints(handle) }
                HostListing(host.id, BrowseParser.endpointIds(json), BrowseParser.endpointDetails(json))
            } catch (e: RuntimeException) {
                if (e is CancellationException) throw e
                reportError(host.id, handle, "listEndpoints: ${e.message}")
                null
            }
            if (listing != null) {
                listings.add(listing)
            }
        }
        return listings
    }

    /** The linked hosts with their link handles; empty while no supervisor runs. */
    private suspend fun loadSnapshot(): List<Pair<HostInfo, Long>> {
        // This is empty while no supervisor is running, so runLinkLoop keeps waiting.
        val supervisor = LinkService.linkedHostMuxes.value ?: return emptyList()
        return HostDirectory.resolve(store.hostConfigs.first(), supervisor.mirrors.value)
    }

    private fun rebuildTimeline() {
        val history = history
        val localSends = localSends
        val digestTurns = syncLoop.turns
        val digestIds = syncLoop.ids.toSet()

        // Chat rows from both logs, one per message id.
        val seenIds = LinkedHashSet<String>()
        // The first row per id wins, and history comes before localSends, so a history row hides a
        // local send with the same id. Rows with a null id are always kept.
        val messages = (history + localSends).mapNotNull { row ->
            if (row.id != null && !seenIds.add(row.id)) {
                null
            } else {
                TimelineMessage(row.id, row.timestamp, row.direction == "out", row.text, row.source)
            }
        }.sortedBy { it.timestamp }

        // Digest entries echoing one of these ids are already shown as chat rows.
        val sentIds = (history + localSends).filter { it.direction == "out" }.mapNotNull { it.id }
        val knownIds = digestIds + sentIds

        val entries = ArrayList<TimelineEntry>()
        digestTurns.forEachIndexed { turnIndex, turn ->
            val partial = turn["partial"]?.jsonPrimitive?.booleanOrNull ?: false
            val input = turn["input"]?.jsonPrimitive?.contentOrNull
            // The key falls back from turn id to first event id to the turn's position, so every
            // turn gets a key even before it has ids.
            val turnKey = (turnIdOf(turn) ?: eventIdsOf(turn).firstOrNull())?.toString() ?: "open#$turnIndex"
            if (input != null) {
                // An input row has no time of its own and is stamped from the entries around it
                // below.
                entries.add(TimelineEntry(DigestInput(null, input, partial, turnKey), null))
            }
            val turnEntries = turn["entries"]
            if (turnEntries != null) {
                turnEntries.jsonArray.forEachIndexed { entryIndex, element ->
                    val entry = element.jsonObject
                    val msgId = run {
                        val context = entry["Context"] ?: return@run null
                        val contextObject = context.jsonObject
                        if (contextObject["kind"]?.jsonPrimitive?.content != "owl_message") return@run null
                        val body = contextObject["body"]?.jsonPrimitive?.content ?: return@run null
                        val json = parseEnvelope(body)?.part("json") ?: return@run null
                        try {
                            // A body that is not valid JSON or not a JSON object raises
                            // IllegalArgumentException and leaves the entry without a msg-id.
                            DigestSyncLoop.json.parseToJsonElement(json).jsonObject["msg-id"]?.jsonPrimitive?.content
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                    }
                    // Entries whose msg-id matches a digest event id or an id of an outgoing chat
                    // row are skipped, since that message is already on the timeline.
                    if (msgId == null || msgId !in knownIds) {
                        val first = entry.entries.firstOrNull()
                        if (first != null) {
                            val kind = first.key
                            val body = first.value.jsonObject
                            // A ts that does not parse as an ISO-8601 instant counts as no time.
                            val timestamp = body["ts"]?.jsonPrimitive?.contentOrNull?.let { ts ->
                                try {
                                    Instant.parse(ts).toEpochMilli()
                                } catch (e: DateTimeParseException) {
                                    null
                                }
                            }
                            val seq = body["seq"]?.jsonPrimitive?.longOrNull
                            // Without a seq the key is the turn key plus position, for example
                            // "open#2/3" for the fourth entry of the third turn.
                            val key = seq?.toString() ?: "$turnKey/$entryIndex"
                            val text = when (kind) {
                                "Boundary" -> body["kind"]?.jsonPrimitive?.contentOrNull ?: "boundary"
                                "Context" -> body["body"]?.jsonPrimitive?.contentOrNull ?: ""
                                "Agent" -> body["text"]?.jsonPrimitive?.contentOrNull ?: ""
                                "ToolSprint" -> "tools: " + (body["tools"]?.jsonArray?.joinToString { tool ->
                                    (tool as? JsonPrimitive)?.content ?: tool.toString()
                                } ?: "")
                                else -> body.toString()
                            }
                            entries.add(TimelineEntry(DigestResponse(timestamp, kind, text, seq, key), timestamp))
                        }
                    }
                }
            }
        }

        // Entries without a time take the last time seen before them, or the first one at all.
        var lastTimestamp: Long? = null
        // Each entry without a time takes the time of the nearest earlier timed entry. For times
        // [null, 5, null, 9] this gives [null, 5, 5, 9], and the fallback to firstTimestamp makes
        // it [5, 5, 5, 9].
        val stamped = entries.map { entry ->
            if (entry.timestamp != null) {
                lastTimestamp = entry.timestamp
            }
            entry.item to lastTimestamp
        }
        val firstTimestamp = stamped.firstNotNullOfOrNull { it.second }
        val items = stamped.map { (item, stampedAt) ->
            val timestamp = stampedAt ?: firstTimestamp
            when (item) {
                is DigestInput -> item.copy(timestamp = timestamp)
                is DigestResponse -> item.copy(timestamp = timestamp ?: item.timestamp)
                is TimelineMessage -> item
            }
        }

        // Merge both ordered lists; a chat row goes first unless a timed digest item is older.
        val merged = ArrayList<TimelineItem>(messages.size + items.size)
        var itemIndex = 0
        var messageIndex = 0
        while (messageIndex < messages.size || itemIndex < items.size) {
            if (messageIndex != messages.size) {
                val itemTimestamp = if (itemIndex == items.size) null else items[itemIndex].timestamp
                // Chat rows win ties (<=). A digest item without a time lets every remaining chat
                // row go first; for example, if no digest entry has any time, all chat rows come
                // first and all digest items follow.
                if (itemTimestamp == null || messages[messageIndex].timestamp <= itemTimestamp) {
                    merged.add(messages[messageIndex++])
                    continue
                }
            }
            // Digest items are also taken here once all chat rows are used up.
            merged.add(items[itemIndex++])
        }
        timelineState.value = merged
    }

    /** Follows the digest stream of [handle] until it ends, fails or the scope is cancelled. */
    private suspend fun followMessages(handle: Long) {
        val stream = withContext(LinkRpc.dispatcher) { LinkRpc.openFollow(handle, endpointId) }
        try {
            statusState.value = "live"
            while (viewModelScope.isActive) {
                val line = withContext(LinkRpc.dispatcher) { LinkRpc.nextFollowLine(stream) }
                when (val event = FollowEvent.parse(line)) {
                    is FollowDelta -> {
                        // A gap means the delta can't be applied on top of the local turns.
                        if (syncLoop.applyDelta(event.payload) == DeltaResult.GapResync) {
                            fetchDigestSnapshot(handle)
                        }
                        // loadHistory throws when no host answers, which ends the follow and hands
                        // the failure to runLinkLoop's retry.
                        loadHistory(loadSnapshot())
                        rebuildTimeline()
                    }
                    FollowTimeout -> {
                        loadHistory(loadSnapshot())
                        fetchDigestSnapshot(handle)
                        rebuildTimeline()
                    }
                    // Ending the follow by throwing makes runLinkLoop report the failure and start
                    // over.
                    FollowEnd -> throw RuntimeException("follow stream ended")
                    is FollowError -> throw RuntimeException(event.message)
                }
            }
        } finally {
            // The follow stream is closed on every exit, including errors thrown from the loop and
            // cancellation, which NonCancellable lets the close outlive.
            withContext(NonCancellable + LinkRpc.dispatcher) { LinkRpc.closeFollow(stream) }
        }
    }

    /** Fetches chat history from every linked host; fails only if none of them answered. */
    private suspend fun loadHistory(hosts: List<Pair<HostInfo, Long>>) {
        val rows = ArrayList<HistoryRow>()
        var answered = 0
        for ((host, handle) in hosts) {
            try {
                rows.addAll(withContext(LinkRpc.dispatcher) { LinkRpc.fetchHistory(handle, endpointId) })
                answered++
            } catch (e: RuntimeException) {
                if (e is CancellationException) throw e
                reportError(host.id, handle, "historyFetch: ${e.message}")
            }
        }
        if (answered == 0) {
            throw RuntimeException("history: no linked host answered")
        }
        // history is replaced only after at least one host answered, so a total failure keeps the
        // previous rows. Rows from hosts that failed this time are dropped.
        history = rows
    }

    /**
     * Fetches the digest turns after the newest known event id and merges them
     * into the local turns, or replaces them when the snapshot predates its window.
     */
    private suspend fun fetchDigestSnapshot(handle: Long) {
        // This is -1 when no local turn carries an event id.
        val afterEventId = syncLoop.turns.flatMap { eventIdsOf(it) }.maxOrNull() ?: -1L
        val snapshotJson = withContext(LinkRpc.dispatcher) {
            LinkRpc.fetchSnapshot(handle, endpointId, afterEventId)
        }
        val root = DigestSyncLoop.json.parseToJsonElement(snapshotJson).jsonObject
        val turnsElement = root["turns"] ?: throw IllegalArgumentException("snapshot has no turns array")
        val incoming = turnsElement.jsonArray.map { it.jsonObject }
        val predatesWindow = root["after_predates_window"]?.jsonPrimitive?.booleanOrNull ?: false
        val turns = syncLoop.turns
        // Local turns are kept and merged only when the snapshot covers afterEventId and there are
        // local turns; otherwise the snapshot replaces them.
        if (!predatesWindow && turns.isNotEmpty()) {
            // Drop turns without event ids, then replace or append incoming turns by turn id.
            turns.removeAll { eventIdsOf(it).isEmpty() }
            for (turn in incoming) {
                val turnId = turnIdOf(turn)
                // An incoming turn without a turn id is always appended and never replaces a local
                // turn.
                val index = if (turnId != null) turns.indexOfFirst { turnIdOf(it) == turnId } else -1
                if (index >= 0) {
                    turns[index] = turn
                } else {
                    turns.add(turn)
                }
            }
        } else {
            turns.clear()
            turns.addAll(incoming)
        }
    }
}
