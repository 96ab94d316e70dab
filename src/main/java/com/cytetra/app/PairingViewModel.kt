/*
 * Backs the paired-hosts screen by exposing the stored hosts, transient per-host link statuses,
 * live link states from the shared link service, pairing feedback and the star-endpoint picker as
 * StateFlows, and it runs each action in viewModelScope. Pairing from pasted text and re-proving a
 * saved host both go through proveLink. proveLink connects, pairs, pings and closes the handle on
 * the link IO dispatcher, and it publishes each Working stage into statuses along the way. A host
 * record is written back to the store only after the ping succeeds. The star picker borrows the
 * handle of an already connected link instead of opening its own.
 */
package com.cytetra.app

import android.app.Application
import android.os.SystemClock
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytetra.browse.EndpointDirectory
import com.cytetra.link.DeviceName
import com.cytetra.link.HostLinkState
import com.cytetra.link.LinkIo
import com.cytetra.link.LinkNative
import com.cytetra.link.LinkService
import com.cytetra.link.VoiceState
import com.cytetra.pairing.HostStore
import com.cytetra.pairing.PairedHost
import com.cytetra.pairing.QrPayload
import com.cytetra.voice.VoiceSettings
import java.util.concurrent.CancellationException
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * State and actions for managing paired hosts: pairing, proving links,
 * ordering, removal and the star-endpoint picker.
 */
class PairingViewModel(app: Application) : AndroidViewModel(app) {
    private val store = HostStore(app)
    /**
     * Eagerly starts collecting at construction, so hosts reads as an empty list until the store
     * first emits.
     */
    val hosts: StateFlow<List<PairedHost>> = store.hosts.stateIn(
        viewModelScope, SharingStarted.Eagerly, emptyList(),
    )

    /** Per-host reachability — transient, never persisted. */
    private val _statuses = MutableStateFlow<Map<String, LinkStatus>>(emptyMap())
    val statuses: StateFlow<Map<String, LinkStatus>> = _statuses

    /** Live per-host link state owned by the link service. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val linkStates: StateFlow<Map<String, HostLinkState>> = LinkService.shared.flatMapLatest {
        // flatMapLatest switches to the current service's states whenever LinkService.shared
        // changes, and it falls back to an empty map while no service exists.
        it?.states ?: flowOf(emptyMap())
    }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyMap())

    /** Transient pairing feedback. */
    private val _pairMessage = MutableStateFlow<String?>(null)
    val pairMessage: StateFlow<String?> = _pairMessage

    val voice: StateFlow<VoiceState> = LinkService.voice

    // (node, host label, choices — null while loading) for the star-endpoint picker.
    private val _starPicker = MutableStateFlow<StarPicker?>(null)
    val starPicker: StateFlow<StarPicker?> = _starPicker

    /**
     * A parse error goes straight to pairMessage without launching anything. On success, node and
     * token come from the pasted payload, while endpoint and host version come from the host's
     * pair reply.
     */
    fun pairFromPaste(pasted: String) {
        when (val r = QrPayload.parse(pasted)) {
            is QrPayload.Companion.ParseResult.Err -> _pairMessage.value = r.message
            is QrPayload.Companion.ParseResult.Ok -> {
                val payload = r.payload
                _pairMessage.value = "pairing ${payload.endpoint}…"
                viewModelScope.launch {
                    val status = proveLink(payload) { proven ->
                        store.upsert(PairedHost(payload.node, proven.endpoint, payload.token, proven.hostVersion))
                    }
                    setStatus(payload.node, status)
                    _pairMessage.value = when (status) {
                        is LinkStatus.Proven -> "paired ✓"
                        is LinkStatus.Failed -> "pair failed — ${status.message}"
                        else -> null
                    }
                }
            }
        }
    }

    fun proveHost(host: PairedHost) {
        viewModelScope.launch {
            // Re-proving keeps the saved endpoint and token and only refreshes hostVersion from
            // the reply.
            val status = proveLink(host.toQrPayload()) { proven ->
                store.upsert(host.copy(hostVersion = proven.hostVersion))
            }
            setStatus(host.node, status)
        }
    }

    /** Drops the record and its live reachability state. */
    fun removeHost(node: String) {
        // The store removal is asynchronous, but the status entry is dropped at once, so statuses
        // can lose the node before hosts does.
        viewModelScope.launch { store.remove(node) }
        _statuses.update { it - node }
    }

    fun moveHost(node: String, delta: Int) {
        viewModelScope.launch { store.move(node, delta) }
    }

    fun regenerateToken() {
        viewModelScope.launch { VoiceSettings(getApplication()).regenerate() }
    }

    fun openStarPicker(host: PairedHost) {
        // Choices null with no error means the picker is still loading.
        _starPicker.value = StarPicker(host.node, host.endpoint, choices = null)
        viewModelScope.launch {
            // Only a Connected state supplies a handle, and any other state or a missing entry
            // ends with the "host not linked" error.
            val link = linkStates.value[host.node] as? HostLinkState.Connected
            val handle = link?.handle
            if (handle == null) {
                _starPicker.value = StarPicker(host.node, host.endpoint, choices = null, error = "host not linked")
                return@launch
            }
            try {
                // Ids from all subnets are flattened, deduplicated and sorted, so subnets [b, a]
                // and [a, c] give [a, b, c].
                val ids = withContext(LinkIo.dispatcher) {
                    EndpointDirectory.parseHostReply(LinkNative.listEndpoints(handle))
                }.flatMap { subnet -> subnet.endpoints.map { it.id } }
                    .distinct().sorted()
                _starPicker.value = StarPicker(host.node, host.endpoint, choices = ids)
            } catch (e: RuntimeException) {
                // Cancellation is rethrown so that cancelling the scope is not shown as a listing
                // error.
                if (e is CancellationException) throw e
                _starPicker.value = StarPicker(host.node, host.endpoint, choices = null, error = e.message ?: "list failed")
            }
        }
    }

    fun closeStarPicker() { _starPicker.value = null }

    fun setStar(node: String, star: String?) {
        viewModelScope.launch { store.setStar(node, star) }
        // The picker closes immediately without waiting for the store write.
        closeStarPicker()
    }

    private suspend fun proveLink(
        payload: QrPayload,
        onProven: suspend (Proven) -> Unit,
    ): LinkStatus = withContext(LinkIo.dispatcher) {
        setStatus(payload.node, LinkStatus.Working("connecting"))
        try {
            // If connect throws, no handle exists to close, and the outer catch reports the
            // failure with a "connect:" prefix.
            val handle = LinkNative.connect(payload.toWireJson())
            try {
                setStatus(payload.node, LinkStatus.Working("pairing"))
                val reply = json.decodeFromString<PairReply>(
                    LinkNative.pair(handle, DeviceName.value(getApplication())),
                )
                setStatus(payload.node, LinkStatus.Working("pinging"))
                val started = SystemClock.elapsedRealtime()
                LinkNative.ping(handle)
                // The round trip covers only the ping call on the monotonic clock, so readings of
                // 1000 and 1042 give 42 ms.
                val roundTripMs = SystemClock.elapsedRealtime() - started
                // onProven runs inside the try, so a RuntimeException from the store write turns
                // an otherwise successful link into Failed.
                onProven(Proven(reply.endpoint, reply.host_version))
                LinkStatus.Proven(reply.host_version, roundTripMs)
            } catch (e: RuntimeException) {
                LinkStatus.Failed(e.message ?: "link error")
            } finally {
                try {
                    // Close errors are swallowed so they cannot replace the Proven or Failed
                    // result already computed.
                    LinkNative.close(handle)
                } catch (ignored: RuntimeException) {
                }
            }
        } catch (e: RuntimeException) {
            LinkStatus.Failed("connect: ${e.message}")
        }
    }

    private fun setStatus(node: String, status: LinkStatus) {
        // update retries on a concurrent write, so statuses set from IO and main are not lost.
        _statuses.update { it + (node to status) }
    }

    @Serializable private data class PairReply(val endpoint: String, val host_version: String)
    private data class Proven(val endpoint: String, val hostVersion: String)

    private companion object {
        /**
         * ignoreUnknownKeys lets the pair reply carry extra fields, but endpoint and host_version
         * must both be present or decoding throws.
         */
        val json = Json { ignoreUnknownKeys = true }
    }

    /**
     * Choices set means the endpoints loaded, and error set means loading failed.
     */
    data class StarPicker(val node: String, val hostLabel: String, val choices: List<String>?, val error: String? = null)
}
