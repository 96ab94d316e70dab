package com.cytetra.link

import com.cytetra.pairing.PairedHost
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Supervises one link per paired host: connect, then `ping` on a cadence as the
 * liveness signal, and on any failure close and reconnect with [LinkBackoff].
 * The per-host state is published through [states].
 */
class LinkSupervisor(
    private val scope: CoroutineScope,
    private val connector: LinkConnector,
    private val pingIntervalMs: Long = 30_000L,
) {
    private val _states = MutableStateFlow<Map<String, HostLinkState>>(emptyMap())
    val states: StateFlow<Map<String, HostLinkState>> = _states

    private val running = mutableMapOf<String, Running>()

    /**
     * Reconcile the running links against [hosts]: stop links for removed nodes or
     * ones whose pairing changed, and start a fresh link for each newly added host.
     */
    fun setHosts(hosts: List<PairedHost>) {
        val wanted = hosts.associateBy { it.node }
        // Stop links that are gone or whose pairing changed (a re-pair on the same node id).
        for ((node, run) in running.toList()) {
            val want = wanted[node]
            // Pairing identity is judged by the QR payload. Any difference restarts the link.
            if (want == null || want.toQrPayload() != run.host.toQrPayload()) {
                run.job.cancel()
                running.remove(node)
                // A re-paired host keeps its last state until its new loop publishes Connecting.
                if (want == null) _states.value = _states.value - node
            }
        }
        // Start a link for each newly-added host.
        for (host in hosts) {
            if (host.node !in running) {
                running[host.node] = Running(host, loop(host))
            }
        }
    }

    /** Cancel every supervised link. */
    fun shutdown() = setHosts(emptyList())

    private fun loop(host: PairedHost): Job = scope.launch {
        var failures = 0
        while (isActive) {
            set(host.node, HostLinkState.Connecting)
            val handle = try {
                connector.connect(host)
            } catch (e: RuntimeException) {
                // CancellationException is a RuntimeException, so it must be rethrown here, or
                // cancelling the job would count as a connect failure and retry.
                if (e is CancellationException) throw e
                failures = backoff(host.node, failures, "connect: ${e.message}")
                continue
            }
            // Only the inner catch assigns reason. The ping loop never ends normally, so the code
            // after the try always sees it set.
            val reason: String
            try {
                try {
                    set(host.node, HostLinkState.Connected(handle))
                    // Liveness ping on a steady cadence.
                    while (true) {
                        delay(pingIntervalMs)
                        connector.ping(handle)
                    }
                } catch (e: RuntimeException) {
                    // Same rethrow as above, so cancellation goes through the outer
                    // close-and-rethrow path instead of backoff.
                    if (e is CancellationException) throw e
                    reason = e.message ?: "link error"
                }
            } catch (e: Throwable) {
                // Close the connection before propagating cancellation or a fatal error.
                try {
                    connector.close(handle)
                } catch (_: RuntimeException) {
                }
                throw e
            }
            try {
                connector.close(handle)
            } catch (_: RuntimeException) {
            }
            // A successful connect resets the failure count.
            failures = backoff(host.node, 0, reason)
        }
    }

    private suspend fun backoff(node: String, failures: Int, reason: String): Int {
        val delayMs = LinkBackoff.delayMs(failures)
        set(node, HostLinkState.Backoff(failures, delayMs, reason))
        delay(delayMs)
        return failures + 1
    }

    private fun set(node: String, state: HostLinkState) {
        // Each update publishes a new map rather than changing the current one.
        _states.value = _states.value + (node to state)
    }

    private class Running(val host: PairedHost, val job: Job)
}
