package com.cytetra.pairing

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Pure operations over the host list: identity-keyed merge on re-pair, client-side alias stars,
 * reordering, and kotlinx-serialization encoding.
 */
object PairedHostList {
    /**
     * Unknown keys are skipped so lists stored with extra fields still decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Add a freshly-paired host, or replace the existing entry for the same node, carrying over the saved
     * star so a re-pair never drops the alias.
     */
    fun upsert(hosts: List<PairedHost>, host: PairedHost): List<PairedHost> {
        val at = hosts.indexOfFirst { it.node == host.node }
        return if (at < 0) {
            hosts + host
        } else {
            // The stored star wins over any star on the incoming host, and the entry keeps its
            // position in the list.
            hosts.toMutableList().also { it[at] = host.copy(star = it[at].star) }
        }
    }

    fun setStar(hosts: List<PairedHost>, node: String, star: String?): List<PairedHost> =
        hosts.map { if (it.node == node) it.copy(star = star) else it }

    fun remove(hosts: List<PairedHost>, node: String): List<PairedHost> = hosts.filterNot { it.node == node }

    /** Move the host with [node] `delta` positions (clamped to the list bounds; no-op for unknown node). */
    fun move(hosts: List<PairedHost>, node: String, delta: Int): List<PairedHost> {
        val from = hosts.indexOfFirst { it.node == node }
        if (from < 0) return hosts
        val to = (from + delta).coerceIn(0, hosts.lastIndex)
        if (to == from) return hosts
        // Removing first shifts later entries down, so `to` is the final index: moving a by +2 in
        // [a, b, c] gives [b, c, a].
        return hosts.toMutableList().also { it.add(to, it.removeAt(from)) }
    }

    fun encode(hosts: List<PairedHost>): String =
        json.encodeToString(ListSerializer(PairedHost.serializer()), hosts)

    /** Decodes a stored list; malformed text yields an empty list. */
    fun decode(text: String): List<PairedHost> = try {
        json.decodeFromString(ListSerializer(PairedHost.serializer()), text)
    } catch (e: IllegalArgumentException) {
        emptyList()
    }
}
