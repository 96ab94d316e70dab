package com.cytetra.endpoint

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.cytetra.browse.EndpointDirectory
import com.cytetra.link.DialList
import com.cytetra.link.FollowEvent
import com.cytetra.link.LinkIo
import com.cytetra.link.LinkNative
import com.cytetra.link.LinkService
import com.cytetra.pairing.HostStore
import com.cytetra.pairing.PairedHost
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first

/**
 * One open endpoint view: the digest timeline interlaced with the service's chat history.
 *
 * Reads the service's history from every linked host, resyncs the digest view from the
 * chosen digest host, then follows that host's live progress. When no linked host carries
 * the digest, the route shows the pending-cross-node placeholder from the registry card.
 * A send goes out over the linked hosts.
 */
class EndpointViewModel(app: Application, private val endpointId: String) : AndroidViewModel(app) {
    private val store = HostStore(app)

    /** Folds snapshots and deltas into the current digest view. */
    private val view = DigestViewState()

    /** Service history from every linked host (latest fetch). */
    private var fetched: List<HistoryRow> = emptyList()

    /** Sends this device made in this session. */
    private val localSends = mutableListOf<HistoryRow>()

    private var started = false

    private val _rows = MutableStateFlow<List<TimelineRow>>(emptyList())
    val rows: StateFlow<List<TimelineRow>> = _rows
    private val _status = MutableStateFlow("opening…")
    val status: StateFlow<String> = _status
    private val _route = MutableStateFlow<DigestRoute>(DigestRoute.Resolving)
    val route: StateFlow<DigestRoute> = _route
    private val _sending = MutableStateFlow(false)
    val sending: StateFlow<Boolean> = _sending
    private val _sendError = MutableStateFlow<String?>(null)
    val sendError: StateFlow<String?> = _sendError

    fun start() {
        // Only the first call launches the loop, so each view model runs at most one follow loop.
        if (started) return
        started = true
        viewModelScope.launch { followLoop() }
    }

    fun send(body: String) {
        val text = body.trim()
        // Blank input and sends made while one is already in flight are ignored.
        if (text.isEmpty() || _sending.value) return
        viewModelScope.launch {
            _sending.value = true
            _sendError.value = null
            try {
                // A missing link service is reported through sendError like any other failed send.
                val supervisor = LinkService.shared.value ?: throw RuntimeException("link service not running")
                val paired = store.hosts.first()
                val states = supervisor.states.value
                // The same id goes into the send header and into the local row, which lets later
                // echoes and history match this send.
                val msgId = UUID.randomUUID().toString()
                // Mark before sending so the echo is recognised as our own.
                view.noteOwnSend(msgId)
                // Fan the send out over the linked hosts; walk yields the host used and its outcome.
                val (host, result) = DialList.walk(paired, states) { h, handle ->
                    h to Timeline.parseSendResult(
                        withContext(LinkIo.dispatcher) {
                            LinkNative.send(
                                handle, endpointId, h.endpoint,
                                "{\"msg-id\":\"$msgId\"}", text,
                            )
                        },
                    )
                }
                if (result.success) {
                    // Only a confirmed send is kept, timestamped with this device's clock and
                    // tagged with the endpoint of the host that carried it.
                    localSends.add(HistoryRow(msgId, System.currentTimeMillis(), "out", host.endpoint, text))
                    publish()
                } else {
                    throw RuntimeException("send ${result.outcome}")
                }
            } catch (e: RuntimeException) {
                // The imported CancellationException extends IllegalStateException, so the
                // RuntimeException catch also traps coroutine cancellation; rethrowing it lets the
                // coroutine cancel instead of showing a cancel as a send error.
                if (e is CancellationException) throw e
                _sendError.value = e.message ?: "send failed"
            } finally {
                _sending.value = false
            }
        }
    }

    /** Linked hosts paired with their link handles. */
    private suspend fun linkedHosts(): List<Pair<PairedHost, Long>> {
        val supervisor = LinkService.shared.value ?: return emptyList()
        val paired = store.hosts.first()
        val states = supervisor.states.value
        return DialList.linked(paired, states)
    }

    private suspend fun followLoop() {
        while (viewModelScope.isActive) {
            val linked = linkedHosts()
            if (linked.isEmpty()) {
                _status.value = "waiting for a linked host…"
                delay(RETRY_MS)
                continue
            }
            try {
                _status.value = "loading…"
                // History first (independent of digest availability): the service chat
                // renders even when its digest is cross-node pending.
                refreshHistory(linked)
                publish()
                // Digest-host selection from each linked host's endpoint listing,
                // re-evaluated on every cycle.
                val listings = fetchListings(linked)
                val digestNode = DigestRouter.choose(endpointId, listings)
                if (digestNode == null) {
                    // No linked host carries the digest: show the pending placeholder from
                    // the registry card and re-check later.
                    _route.value = DigestRoute.PendingCrossNode(DigestRouter.registryCard(endpointId, listings))
                    _status.value = "digest pending cross-node"
                    // Pending is rechecked on the slower 15 s cadence rather than the 2 s retry,
                    // because the route is valid and only the digest host is absent.
                    delay(PENDING_RECHECK_MS)
                    continue
                }
                // If no linked host matches digestNode, first throws NoSuchElementException, which
                // the catch below handles like a lost link and retries after RETRY_MS.
                val (hostFor, handle) = linked.first { it.first.node == digestNode }
                _route.value = DigestRoute.Direct(hostFor.endpoint)
                // Resync from the chosen digest-host (after = our cursor; initial =
                // -1), then follow its live progress.
                resync(handle)
                publish()
                // pump only returns once the scope is inactive; End, Error or a failed history
                // refresh surface as exceptions and fall into the retry path.
                pump(handle)
            } catch (e: RuntimeException) {
                // CancellationException is a RuntimeException, so without this rethrow cancelling
                // the scope would be reported as a lost link and the loop would keep retrying.
                if (e is CancellationException) throw e
                _status.value = "link lost: ${e.message ?: "error"} — retrying"
                delay(RETRY_MS)
            }
        }
    }

    /** Collect conversation history from every linked host that answers. */
    private suspend fun refreshHistory(linked: List<Pair<PairedHost, Long>>) {
        val merged = mutableListOf<HistoryRow>()
        var anyOk = false
        for ((_, handle) in linked) {
            try {
                merged += withContext(LinkIo.dispatcher) {
                    Timeline.parseHistory(LinkNative.historyFetch(handle, endpointId, HISTORY_LIMIT))
                }
                anyOk = true
            } catch (e: RuntimeException) {
                if (e is CancellationException) throw e
            }
        }
        // A single failing host is tolerated. Only when every host fails does the cycle abort, and
        // fetched keeps its previous rows.
        if (!anyOk) throw RuntimeException("history: no linked host answered")
        // This replaces the list rather than appending to it, so rows from a host that no longer
        // answers drop out of the timeline.
        fetched = merged
    }

    private suspend fun fetchListings(linked: List<Pair<PairedHost, Long>>): List<DigestRouter.HostListing> =
        linked.mapNotNull { (host, handle) ->
            try {
                val json = withContext(LinkIo.dispatcher) { LinkNative.listEndpoints(handle) }
                DigestRouter.HostListing(host.node, EndpointDirectory.parseLocalIds(json), EndpointDirectory.parseHostReply(json))
            } catch (e: RuntimeException) {
                if (e is CancellationException) throw e
                // A host whose listing fails is left out, so DigestRouter only sees the hosts that
                // answered.
                null
            }
        }

    private suspend fun resync(handle: Long) {
        // A null cursor means nothing has been applied yet, so -1 asks for the full snapshot.
        val after = view.cursor() ?: -1L
        val snapshot = withContext(LinkIo.dispatcher) { LinkNative.digestSnapshot(handle, endpointId, after) }
        view.applySnapshot(snapshot)
    }

    private suspend fun pump(handle: Long) {
        val session = withContext(LinkIo.dispatcher) { LinkNative.digestFollow(handle, endpointId) }
        try {
            _status.value = "live"
            while (viewModelScope.isActive) {
                when (val ev = FollowEvent.decode(withContext(LinkIo.dispatcher) { LinkNative.followNext(session, FOLLOW_TIMEOUT_MS) })) {
                    is FollowEvent.Delta -> {
                        if (view.applyDelta(ev.deltaJson) == DigestViewState.DeltaOutcome.GapResync) {
                            resync(handle) // a gap: re-snapshot after our cursor
                        }
                        // Re-read the service chat from the linked hosts and re-interlace.
                        refreshHistory(linkedHosts())
                        publish()
                    }
                    FollowEvent.Timeout -> {
                        // A quiet poll: refresh the service chat and resync the digest view.
                        refreshHistory(linkedHosts())
                        resync(handle)
                        publish()
                    }
                    FollowEvent.End -> throw RuntimeException("follow stream ended")
                    is FollowEvent.Error -> throw RuntimeException(ev.message)
                }
            }
        } finally {
            // NonCancellable: a cancelled scope (the screen closed) must still close the session.
            withContext(NonCancellable + LinkIo.dispatcher) {
                try {
                    LinkNative.followClose(session)
                } catch (e: RuntimeException) {
                    // Closing is best-effort.
                }
            }
        }
    }

    private fun publish() {
        // The whole list is rebuilt from all four sources on every call, so it is safe to call
        // after any one of them changes.
        _rows.value = Timeline.interlace(
            fetched,
            localSends,
            view.turns,
            view.ownSends(),
        )
    }

    companion object {
        /** Follow long-poll timeout. */
        private const val FOLLOW_TIMEOUT_MS = 15_000L
        /** Conversation history limit per linked host. */
        private const val HISTORY_LIMIT = 200
        /** Retry cadence when no host is linked or the link fails. */
        private const val RETRY_MS = 2_000L
        /** Re-check cadence while the digest is pending cross-node. */
        private const val PENDING_RECHECK_MS = 15_000L

        /**
         * The factory exists so endpointId can reach the constructor. create ignores modelClass
         * and always builds an EndpointViewModel.
         */
        fun factory(app: Application, endpointId: String) = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                EndpointViewModel(app, endpointId) as T
        }
    }
}
