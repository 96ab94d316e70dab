package com.cytetra.browse

import com.cytetra.link.HostLinkState

/**
 * A node found for an endpoint, either an ordinary instance or a gateway host.
 */
data class BrowsedInstance(
    val node: String,
    val nodeLabel: String?,
    val status: String,
    val endpointType: String?,
    val project: String?,
    val via: List<String>,

    /**
     * A host reached as a gateway. Its status is the live link state in
     * [gatewayLink], surfaced by [statusLine]. False for an ordinary instance row.
     */
    val gateway: Boolean = false,
    val gatewayLink: HostLinkState? = null,
) {

    /** For a gateway, whether its link is connected; otherwise whether the status is "Active". */
    val isActive: Boolean
        get() = if (gateway) gatewayLink is HostLinkState.Connected else status == "Active"

    /** The one status word a user reads, across both row kinds. */
    val statusLine: String
        get() = if (!gateway) status else when (gatewayLink) {
            // A gateway without link state reads as down; backoff delay truncates to whole
            // seconds, so 2500 ms shows 2s.
            null -> "link down"
            HostLinkState.Connecting -> "link connecting…"
            is HostLinkState.Connected -> "link up"
            is HostLinkState.Backoff -> "link retry in ${gatewayLink.delayMs / 1000}s"
        }
}
