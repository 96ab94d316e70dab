package com.cytetra.link

/** Connection progression for one host: dialing → connected(handle) → backoff(n). */
sealed interface HostLinkState {
    data object Connecting : HostLinkState
    data class Connected(val handle: Long) : HostLinkState
    data class Backoff(val attempt: Int, val delayMs: Long, val lastError: String) : HostLinkState
}
