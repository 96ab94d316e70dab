package com.cytetra.link

import com.cytetra.pairing.PairedHost
import java.util.concurrent.CancellationException

/**
 * Walks the list of linked hosts in order and returns the first successful call.
 */
object DialList {

    /** The hosts whose link state is [HostLinkState.Connected], in list order, with their handles. */
    fun linked(
        hosts: List<PairedHost>,
        states: Map<String, HostLinkState>,
    ): List<Pair<PairedHost, Long>> = hosts.mapNotNull { host ->
        (states[host.node] as? HostLinkState.Connected)?.let { host to it.handle }
    }

    /**
     * Run [rpc] against each linked host in order; return the first success, or fail with every
     * host's reason if none succeed.
     */
    suspend fun <T> walk(
        hosts: List<PairedHost>,
        states: Map<String, HostLinkState>,
        rpc: suspend (host: PairedHost, handle: Long) -> T,
    ): T {
        // Only Connected hosts are tried; others never appear in the failure message.
        val candidates = linked(hosts, states)
        if (candidates.isEmpty()) throw NoLinkedHost("no linked host")
        val tried = mutableListOf<String>()
        for ((host, handle) in candidates) {
            try {
                return rpc(host, handle)
            } catch (cause: RuntimeException) {
                // Coroutine cancellation is a RuntimeException; rethrow it so it stops the walk
                // rather than being logged as a host failure.
                if (cause is CancellationException) throw cause
                tried += "${host.endpoint}: ${cause.message}"
            }
        }
        // E.g. "hostA: timeout · hostB: refused".
        throw NoLinkedHost(tried.joinToString(" · "))
    }

    class NoLinkedHost(message: String) : RuntimeException(message)
}
