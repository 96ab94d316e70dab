package com.cytetra.browse

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytetra.link.HostLinkState
import com.cytetra.link.LinkIo
import com.cytetra.link.LinkNative
import com.cytetra.link.LinkService
import com.cytetra.pairing.HostStore
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * Drives the Browse screen: re-fetches every Connected host's endpoint listing and
 * [EndpointDirectory.merge]s them into the grouped result.
 *
 * Refreshes whenever the set of connected hosts changes, when the tab opens, and on a light
 * floor timer while it stays on screen.
 *
 * [subnets] is fed by combining the held listing with the host store and the supervisor's live
 * link states through [EndpointDirectory.overlayGatewayLiveness], so it re-overlays reactively
 * if any of those change — not just across refreshes.
 */
class BrowseViewModel(app: Application) : AndroidViewModel(app) {
    private val store = HostStore(app)

    private val _listing = MutableStateFlow<List<BrowsedSubnet>>(emptyList())

    private val linkStates: Flow<Map<String, HostLinkState>> =
        LinkService.shared.flatMapLatest { sv -> sv?.states ?: flowOf(emptyMap()) }

    /** The held listing overlaid with this phone's own live gateway-pair liveness — see class doc. */
    val subnets: StateFlow<List<BrowsedSubnet>> =
        combine(_listing, store.hosts, linkStates) { listing, hosts, states ->
            EndpointDirectory.overlayGatewayLiveness(listing, hosts, states)
        }
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _refreshing = MutableStateFlow(false)
    val refreshing: StateFlow<Boolean> = _refreshing

    private val _message = MutableStateFlow<String?>(null)
    val message: StateFlow<String?> = _message

    private val visible = MutableStateFlow(false)

    init {
        // Refresh whenever the set of connected hosts changes — a new host's endpoints are otherwise unknown.
        viewModelScope.launch {
            // Only the set of Connected node keys counts, so changes that leave that set unchanged
            // do not refetch. The first emission also triggers the initial refresh.
            linkStates
                .map { states -> states.filterValues { it is HostLinkState.Connected }.keys }
                .distinctUntilChanged()
                .collect { refresh() }
        }

        // Light floor poll while the tab is on screen, so health/latency stays fresh. Pauses while
        // the tab is closed and re-fetches immediately on reopen.
        viewModelScope.launch {
            // collectLatest cancels the endless poll loop as soon as visibility turns false, and
            // turning it true starts a new loop that refreshes at once.
            visible.collectLatest { isVisible ->
                if (!isVisible) return@collectLatest
                while (true) {
                    refresh()
                    delay(RELIST_INTERVAL_MS)
                }
            }
        }
    }

    /** Marks the Browse tab as shown or hidden, starting/stopping the floor poll. */
    fun setVisible(onScreen: Boolean) {
        visible.value = onScreen
    }

    /** Re-fetch every connected host's listing now. No-op if one is already in flight. */
    fun refresh() {
        // Calls made while a refresh is running are dropped, not queued, so any change during one
        // fetch is only seen by a later trigger.
        if (_refreshing.value) return
        viewModelScope.launch {
            _refreshing.value = true
            try {
                _message.value = doRefresh()
            } finally {
                // Cleared in finally, even on a throw or cancellation, so refresh() is never stuck
                // as a no-op.
                _refreshing.value = false
            }
        }
    }

    private suspend fun doRefresh(): String {
        val sv = LinkService.shared.value ?: return "link service not running"
        val hosts = store.hosts.first()
        if (hosts.isEmpty()) return "no hosts paired"
        // States are read once here, so a host that connects mid-loop still counts as not linked
        // for this pass.
        val states = sv.states.value

        val parsed = mutableListOf<Pair<String, List<WireSubnet>>>()
        val errors = mutableListOf<String>()
        for (h in hosts) {
            val s = states[h.node]
            if (s !is HostLinkState.Connected) {
                errors += "${h.endpoint}: not linked"
                continue
            }
            try {
                val json = withContext(LinkIo.dispatcher) { LinkNative.listEndpoints(s.handle) }
                parsed += h.node to EndpointDirectory.parseHostReply(json)
            } catch (e: RuntimeException) {
                errors += "${h.endpoint}: ${e.message}"
            }
        }

        // Replaced wholesale with only the hosts that answered, so unlinked or failing hosts drop
        // out of the listing until a later refresh.
        _listing.value = EndpointDirectory.merge(parsed)
        // For example, "2/3 hosts answered · b: not linked".
        var msg = "${parsed.size}/${hosts.size} hosts answered"
        if (errors.isNotEmpty()) msg += " · " + errors.joinToString(" · ")
        return msg
    }

    private companion object {
        /** "while the tab is visible" floor poll (~30 s), so health/latency stays current. */
        const val RELIST_INTERVAL_MS = 30_000L
    }
}
