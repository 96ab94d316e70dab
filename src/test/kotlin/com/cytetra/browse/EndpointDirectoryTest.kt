/*
 * Checks how per-host directory replies merge into one subnet list, and how a paired host's own
 * row is marked with its link state.
 */
package com.cytetra.browse

import com.cytetra.link.HostLinkState
import com.cytetra.pairing.PairedHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class EndpointDirectoryTest {
    /**
     * na reports an endpoint whose id equals a host endpoint address, a subnet with no endpoints
     * and an unknown key; zeta is also in its local list.
     */
    private val replyA = """{"subnets":[{"name":"lab","endpoints":[
        {"id":"127.0.0.1:1","node":"na","status":"Active"},
        {"id":"zeta","node":"na","node_label":"desk-a","status":"Active","endpoint_type":"agent","project":"p"},
        {"id":"beta","node":"nb","status":"Idle"}]},{"name":"empty"}],"local":[{"id":"zeta"}],"unknown":1}"""
    private val replyB = """{"subnets":[{"name":"field","endpoints":[{"id":"gamma","node":"nc","status":"Active"}]},
        {"name":"lab","endpoints":[{"id":"beta","node":"nb","node_label":"late","status":"Active"}]}]}"""

    @Test
    fun mergeGroupsBySubnetKeepsFirstReporterAndListsVia() {
        val merged = EndpointDirectory.merge(listOf("na" to EndpointDirectory.parseHostReply(replyA), "nb" to EndpointDirectory.parseHostReply(replyB)))
        // Subnets come out sorted by name, and empty is kept though it has no endpoints.
        assertEquals(listOf("empty", "field", "lab"), merged.map { it.name })
        val lab = merged.last()
        assertEquals(listOf("127.0.0.1:1", "beta", "zeta"), lab.endpoints.map { it.id })
        val beta = lab.endpoints[1].instances.single()
        // beta keeps na's report (Idle, no label) over nb's later Active one, while via lists both
        // reporters.
        assertEquals(BrowsedInstance("nb", null, "Idle", null, null, listOf("na", "nb")), beta)
        assertFalse(lab.endpoints[1].isActive)
        val zeta = lab.endpoints[2].instances.single()
        assertEquals(listOf("desk-a", "agent", "p"), listOf(zeta.nodeLabel, zeta.endpointType, zeta.project))
        assertEquals(setOf("zeta"), EndpointDirectory.parseLocalIds(replyA))
    }

    @Test
    fun gatewayOverlayTagsTheHostsOwnRowWithItsLinkState() {
        val merged = EndpointDirectory.merge(listOf("na" to EndpointDirectory.parseHostReply(replyA)))
        val host = PairedHost("na", "127.0.0.1:1", "t")
        fun gateway(links: Map<String, HostLinkState>) =
            EndpointDirectory.overlayGatewayLiveness(merged, listOf(host), links).last().endpoints[0].instances.single()
        val up = gateway(mapOf("na" to HostLinkState.Connected(3)))
        assertTrue(up.gateway && up.isActive)
        assertEquals("link up", up.statusLine)
        // A 2,500 ms backoff reads as 2s, so the shown seconds are truncated.
        assertEquals("link retry in 2s", gateway(mapOf("na" to HostLinkState.Backoff(1, 2_500, "x"))).statusLine)
        val down = gateway(emptyMap())
        assertEquals("link down", down.statusLine)
        assertFalse(down.isActive)
        // Other rows of the same node are ordinary instances.
        val other = EndpointDirectory.overlayGatewayLiveness(merged, listOf(host), emptyMap()).last().endpoints[2].instances.single()
        assertFalse(other.gateway)
        assertEquals("Active", other.statusLine)
        // With no paired hosts nothing is overlaid, and the merge comes back equal.
        assertEquals(merged, EndpointDirectory.overlayGatewayLiveness(merged, emptyList(), emptyMap()))
    }
}
