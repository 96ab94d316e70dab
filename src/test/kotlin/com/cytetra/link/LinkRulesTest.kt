/*
 * Runs the link rules on virtual time or plain values. It covers the supervisor's backoff,
 * reconnect and removal against a scripted connector, and the backoff curve. It also covers
 * DialList's ordering and failure text, follow envelope decoding and the spool inbox's repeat
 * filter.
 */
package com.cytetra.link

import com.cytetra.pairing.PairedHost
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@OptIn(ExperimentalCoroutinesApi::class)
class LinkRulesTest {
    private val a = PairedHost("a", "ea", "t")
    private val b = PairedHost("b", "eb", "t")

    /** Fails the first [connectFailures] connects, then hands out handles; pings fail on demand. */
    private class TestConnector(var connectFailures: Int) : LinkConnector {
        var handles = 0L
        var pingFails = false
        val closed = mutableListOf<Long>()
        override suspend fun connect(host: PairedHost): Long {
            if (connectFailures-- > 0) throw RuntimeException("refused")
            return ++handles
        }
        override suspend fun ping(handle: Long) { if (pingFails) throw RuntimeException("timeout") }
        override suspend fun close(handle: Long) { closed += handle }
    }

    @Test
    fun supervisorBacksOffReconnectsAfterPingFailureAndDropsRemovedHosts() = runTest {
        val connector = TestConnector(connectFailures = 2)
        // backgroundScope is cancelled when runTest ends, and pings fall due every 100 ms of
        // virtual time.
        val sv = LinkSupervisor(backgroundScope, connector, pingIntervalMs = 100)
        sv.setHosts(listOf(a))
        runCurrent()
        assertEquals(HostLinkState.Backoff(0, 1_000, "connect: refused"), sv.states.value["a"])
        // The 1,000 ms wait ends, the second connect is refused, and the next wait doubles to
        // 2,000 ms.
        advanceTimeBy(1_001)
        assertEquals(HostLinkState.Backoff(1, 2_000, "connect: refused"), sv.states.value["a"])
        advanceTimeBy(2_001)
        assertEquals(HostLinkState.Connected(1), sv.states.value["a"])
        connector.pingFails = true
        // The first ping after 100 ms fails, which closes handle 1.
        advanceTimeBy(101)
        // A link that was up starts its backoff from the first step again.
        assertEquals(HostLinkState.Backoff(0, 1_000, "timeout"), sv.states.value["a"])
        assertEquals(listOf(1L), connector.closed)
        connector.pingFails = false
        advanceTimeBy(1_001)
        // One backoff step later, the reconnect gets handle 2.
        assertEquals(HostLinkState.Connected(2), sv.states.value["a"])
        sv.setHosts(emptyList())
        runCurrent()
        assertEquals(emptyMap<String, HostLinkState>(), sv.states.value)
        assertEquals(listOf(1L, 2L), connector.closed)
    }

    @Test
    fun backoffDoublesUpToTheCap() {
        // Steps at or below 0 give 1,000 ms and step n gives 1,000 × 2^n, so step 5 is 32,000, and
        // step 6 would be 64,000 but is capped at 60,000.
        assertEquals(listOf(1_000L, 1_000L, 2_000L, 32_000L, 60_000L, 60_000L), listOf(-3, 0, 1, 5, 6, 40).map(LinkBackoff::delayMs))
    }

    @Test
    fun dialListTriesLinkedHostsInOrderAndReportsEachFailure() = runBlocking {
        val states = mapOf("a" to HostLinkState.Connected(7), "b" to HostLinkState.Connected(8), "c" to HostLinkState.Connecting)
        val c = PairedHost("c", "ec", "t")
        // linked keeps the given order and drops c, which is only Connecting.
        assertEquals(listOf(a to 7L, b to 8L), DialList.linked(listOf(c, a, b), states))
        // a throws, so the walk moves on to b and returns its result.
        assertEquals("eb:8", DialList.walk(listOf(a, b), states) { h, handle ->
            if (h == a) throw IllegalStateException("busy") else "${h.endpoint}:$handle"
        })
        val all = runCatching { DialList.walk(listOf(a, b, c), states) { _, _ -> throw RuntimeException("down") } }
        // c is not linked and is skipped; each tried host's failure is listed as endpoint:
        // message, joined by a dot.
        assertEquals("ea: down · eb: down", all.exceptionOrNull()!!.message)
        val none = runCatching { DialList.walk(listOf(c), states) { _, _ -> "x" } }
        assertTrue(none.exceptionOrNull() is DialList.NoLinkedHost)
    }

    @Test
    fun followEnvelopesDecodeToEventsAndBadOnesToErrors() {
        assertEquals(FollowEvent.Delta("{\"from\":0}"), FollowEvent.decode("""{"event":"delta","delta":"{\"from\":0}","x":1}"""))
        assertEquals(FollowEvent.Timeout, FollowEvent.decode("""{"event":"timeout"}"""))
        assertEquals(FollowEvent.End, FollowEvent.decode("""{"event":"end"}"""))
        assertEquals(FollowEvent.Error("gone"), FollowEvent.decode("""{"event":"error","message":"gone"}"""))
        assertEquals(FollowEvent.Error("delta envelope missing delta field"), FollowEvent.decode("""{"event":"delta"}"""))
        assertEquals(FollowEvent.Error("unknown follow event: tick"), FollowEvent.decode("""{"event":"tick"}"""))
        assertTrue((FollowEvent.decode("not json") as FollowEvent.Error).message.startsWith("bad follow envelope"))
    }

    @Test
    fun spoolInboxDropsRepeatsKeepsIdlessAndForgetsTheOldest() {
        fun e(id: String?) = SpoolEntry(id, 1, "alpha", "message", "hi")
        val inbox = SpoolInbox(capacity = 2)
        // Capacity 2: the repeated 1 is dropped, and the id-less entry always passes.
        assertEquals(listOf(e("1"), e(null), e("2")), inbox.accept(listOf(e("1"), e(null), e("1"), e("2"))))
        assertEquals(listOf(e(null)), inbox.accept(listOf(e("2"), e(null))))
        // Remembering 3 pushes out 1, the oldest, so 1 counts as new below while 3 is dropped.
        inbox.accept(listOf(e("3")))
        assertEquals(listOf(e("1")), inbox.accept(listOf(e("1"), e("3"))))
        val parsed = SpoolInbox.parse("""[{"ts_ms":5,"from":"alpha","kind":"message","body":"b","extra":true}]""")
        // A missing id parses to null, and the unknown extra key is ignored.
        assertEquals(listOf(SpoolEntry(null, 5, "alpha", "message", "b")), parsed)
    }
}
