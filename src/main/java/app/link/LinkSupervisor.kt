/*
 * Keeps one retry coroutine per host key and publishes each host's ConnectionState in a StateFlow
 * map. syncHosts reconciles against a new list: it cancels jobs for removed hosts or hosts whose
 * fingerprint changed, drops state only for removed ones, and launches jobs for hosts without one.
 * onHostError marks the matching Connected handle Stale and restarts that host's job.
 */
package app.link

import app.transcription.HostInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class LinkSupervisor(private val scope: CoroutineScope) {

    private val jobs = mutableMapOf<String, LinkDependencies>()
    private val _states = MutableStateFlow<Map<String, ConnectionState>>(emptyMap())
    val states: StateFlow<Map<String, ConnectionState>> = _states

    private val retryDelayMs = 30_000L

    fun syncHosts(hosts: List<HostInfo>) {
        val desired = hosts.associateBy { it.host }
        // Iterates a copy because entries are removed inside the loop, which would otherwise throw
        // ConcurrentModificationException.
        val current = jobs.toMap()
        for ((host, link) in current) {
            val desiredHost = desired[host]
            if (desiredHost == null || desiredHost.fingerprint() != link.config.fingerprint()) {
                link.connectJob.cancel()
                jobs.remove(host)
                if (desiredHost == null) {
                    val next = _states.value.toMutableMap()
                    next.remove(host)
                    _states.value = next.toMap()
                }
            }
        }
        for (host in hosts) {
            // Unchanged hosts still have a job and are skipped; new hosts and those just cancelled
            // get a fresh job.
            if (jobs[host.host] == null) {
                val job = scope.launch {
                    var attempt = 0
                    // The loop ends only when the job is cancelled, which interrupts the delay
                    // inside retryConnect.
                    while (true) {
                        attempt = retryConnect(host.host, attempt, "connect failed")
                    }
                }
                jobs[host.host] = LinkDependencies(host, job)
            }
        }
    }

    fun onHostError(node: String, handle: Long, error: String) {
        val link = jobs[node] ?: return
        val current = _states.value[node]
        // Only react if the failing handle is still the active connection.
        if (current is Connected && current.handle == handle) {
            updateState(node, Stale(handle, error))
            link.connectJob.cancel()
            val nextJob = scope.launch {
                var attempt = 0
                while (true) {
                    attempt = retryConnect(link.config.host, attempt, "connect failed")
                }
            }
            jobs[node] = LinkDependencies(link.config, nextJob)
        }
    }

    // Exponential backoff: 1 s doubled per attempt (up to 2^6), capped at 60 s.
    private suspend fun retryConnect(host: String, attempt: Int, message: String): Int {
        // Attempt 3 gives 8000 ms; attempt 9 is clamped to 6, giving 64000 ms, then capped at
        // 60000 ms.
        val delayMs = (1000L shl attempt.coerceIn(0, 6)).coerceAtMost(60_000L)
        updateState(host, RetryBackoff(delayMs, message, attempt))
        delay(delayMs)
        return attempt + 1
    }

    private fun updateState(host: String, state: ConnectionState) {
        // Adding the pair builds a new map that replaces any earlier entry for host, so the
        // StateFlow emits a distinct value.
        _states.value = _states.value + (host to state)
    }
}
