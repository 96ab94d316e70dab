package com.cytetra.browse

import com.cytetra.link.HostLinkState
import com.cytetra.pairing.PairedHost
import kotlinx.serialization.json.Json

/**
 * Endpoint browsing. Per-host directory replies are merged across every host that answered,
 * instances are deduped by (endpoint, node), and every serving instance is kept as its own row
 * with "via" listing the paired-host nodes that reported it.
 */
object EndpointDirectory {

    /**
     * Ignoring unknown keys lets replies carry extra fields without failing the decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * One host's service subnets (the `subnets` block of its reply). Parse/type failure
     * throws — the caller decides how to surface it.
     */
    fun parseHostReply(reply: String): List<WireSubnet> =
        json.decodeFromString<WireEndpointList>(reply).subnets

    /**
     * The ids of the reply's `local` entries, in reply order.
     */
    fun parseLocalIds(reply: String): Set<String> =
        json.decodeFromString<WireEndpointList>(reply).local.mapTo(mutableSetOf()) { it.id }

    /**
     * Merges replies keyed by the paired host that sent them. Subnets and endpoints come out
     * sorted by name and id. A subnet with no endpoints still appears (empty).
     */
    fun merge(replies: List<Pair<String, List<WireSubnet>>>): List<BrowsedSubnet> {
        // subnet name -> endpoint id -> node name -> merged
        val acc = LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Merged>>>()
        for ((hostNode, subnets) in replies) {
            for (s in subnets) {
                val eps = acc.getOrPut(s.name) { LinkedHashMap() }
                for (ep in s.endpoints) {
                    val inst = eps.getOrPut(ep.id) { LinkedHashMap() }
                    val existing = inst[ep.node]
                    // The first host to report an instance supplies its row fields; later hosts
                    // only add themselves to via. A host listing the same instance twice appears
                    // twice in via.
                    if (existing == null) inst[ep.node] = Merged(ep, mutableListOf(hostNode))
                    else existing.via.add(hostNode)  // another host reported this instance
                }
            }
        }
        // Subnets and endpoints are re-sorted here, but instances keep the order in which they
        // were first reported.
        return acc.map { (name, eps) ->
            BrowsedSubnet(name, eps.map { (id, insts) ->
                BrowsedEndpoint(id, insts.values.map {
                    // gateway and liveness keep their defaults; see overlayGatewayLiveness
                    BrowsedInstance(
                        node = it.row.node, nodeLabel = it.row.node_label,
                        status = it.row.status, endpointType = it.row.endpoint_type,
                        project = it.row.project, via = it.via,
                    )
                })
            }.sortedBy { it.id })
        }.sortedBy { it.name }
    }

    /**
     * Tags any listed instance that is the gateway of one of the paired hosts (endpoint + node
     * identify it) and attaches that host's link state.
     */
    fun overlayGatewayLiveness(
        subnets: List<BrowsedSubnet>,
        hosts: List<PairedHost>,
        links: Map<String, HostLinkState>,
    ): List<BrowsedSubnet> {
        // With no paired hosts there is nothing to tag, so the input list is returned as is.
        if (hosts.isEmpty()) return subnets
        // (endpointKey, nodeName) -> the paired host that is the gateway.
        val gateways = hosts.associate { (it.endpoint to it.node) to it.node }
        return subnets.map { subnet ->
            subnet.copy(endpoints = subnet.endpoints.map { ep ->
                ep.copy(instances = ep.instances.map { inst ->
                    val hostNode = gateways[ep.id to inst.node] ?: return@map inst
                    // The liveness is null when that host has no entry in links.
                    inst.copy(gateway = true, gatewayLink = links[hostNode])
                })
            })
        }
    }

    private class Merged(val row: WireEndpoint, val via: MutableList<String>)
}
