package com.cytetra.endpoint

import com.cytetra.browse.BrowsedInstance

/**
 * Where a read request for a digest on a given endpoint goes.
 */
sealed interface DigestRoute {
    /** Read on the given host endpoint. */
    data class Direct(val hostEndpoint: String) : DigestRoute

    /** The endpoint's host is another node: one of these instances has to be dialed. */
    data class PendingCrossNode(val instances: List<BrowsedInstance>) : DigestRoute

    /** The route is not known yet. */
    data object Resolving : DigestRoute
}
