package com.cytetra.endpoint

import com.cytetra.browse.BrowsedInstance
import com.cytetra.browse.EndpointDirectory
import com.cytetra.browse.WireSubnet

/**
 * Pure lookup layer for digest routing. These helpers turn an endpoint id into the host to read (a registry
 * lookup) and the pooled instances across all hosts.
 */
object DigestRouter {
    /** A registry snapshot for one host, with the endpoint ids that host has resolved into its local registry. */
    data class HostListing(
        val hostNode: String,
        val localIds: Set<String>,
        val subnets: List<WireSubnet>,
    )

    /** The first host node whose local registry holds [endpointId], or null if none does. */
    fun choose(endpointId: String, listings: List<HostListing>): String? =
        listings.firstOrNull { endpointId in it.localIds }?.hostNode

    /** The pooled instances across hosts for [endpointId]. */
    fun registryCard(endpointId: String, listings: List<HostListing>): List<BrowsedInstance> =
        EndpointDirectory.merge(listings.map { it.hostNode to it.subnets })
            .flatMap { s -> s.endpoints.filter { it.id == endpointId } }
            .flatMap { it.instances }
}
