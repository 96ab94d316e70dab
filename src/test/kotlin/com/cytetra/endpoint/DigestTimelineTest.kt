/*
 * Covers the endpoint view's digest cache, the timeline that interlaces message history with
 * digest turns, EVENT frame parsing and the choice of which host serves an endpoint's digest.
 */
package com.cytetra.endpoint

import com.cytetra.browse.EndpointDirectory
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DigestTimelineTest {
    /**
     * Builds a turn with input_seq seq and one Agent entry of seq seq*10, timed seq seconds after
     * the epoch for seq up to 9.
     */
    private fun turn(seq: Int, text: String, ts: String = "1970-01-01T00:00:0${seq}Z") =
        """{"input_seq":$seq,"input":"in$seq","entries":[{"Agent":{"seq":${seq * 10},"ts":"$ts","text":"$text"}}]}"""

    private fun obj(s: String): JsonObject = Json.parseToJsonElement(s).jsonObject

    @Test
    fun deltasSpliceFromTheirOffsetAndAGapAsksForResync() {
        val v = DigestViewState()
        assertEquals(DigestViewState.DeltaOutcome.Applied, v.applyDelta("""{"from":0,"turns":[${turn(1, "a")},${turn(2, "b")}],"version":4}"""))
        // from 1 splices at index 1: turn 2 is replaced by turn 3, giving seqs 1, 10, 3, 30.
        assertEquals(DigestViewState.DeltaOutcome.Applied, v.applyDelta("""{"from":1,"turns":[${turn(3, "c")}]}"""))
        assertEquals(listOf(1L, 10L, 3L, 30L), v.seqs())
        assertEquals(4L, v.version)
        // from 5 is past the two cached turns, so nothing is applied and a resync is asked for.
        assertEquals(DigestViewState.DeltaOutcome.GapResync, v.applyDelta("""{"from":5,"turns":[]}"""))
        assertEquals(2, v.turns.size)
        assertEquals(30L, v.cursor())
    }

    @Test
    fun snapshotReplacesAnEmptyOrStaleCacheAndOtherwiseMergesBySeq() {
        val v = DigestViewState()
        assertEquals(DigestViewState.SnapshotOutcome.Replaced, v.applySnapshot("""{"turns":[${turn(1, "a")},{"input":"no seq"}]}"""))
        // The cache is no longer empty, so turn 2 joins turn 1 by seq instead of replacing it.
        assertEquals(DigestViewState.SnapshotOutcome.Merged, v.applySnapshot("""{"turns":[${turn(1, "a2")},${turn(2, "b")}]}"""))
        assertEquals(listOf(1L, 10L, 2L, 20L), v.seqs())
        // after_predates_window marks the cache stale, so only turn 5 remains.
        assertEquals(DigestViewState.SnapshotOutcome.Replaced, v.applySnapshot("""{"turns":[${turn(5, "e")}],"after_predates_window":true}"""))
        assertEquals(listOf(5L, 50L), v.seqs())
    }

    @Test
    fun interlaceOrdersByTimeAndDropsEchoesOfOwnSends() {
        val frame = "<EVENT from=\\\"me\\\" json=\\\"{&quot;msg-id&quot;:&quot;m1&quot;}\\\">hi</EVENT>"
        // Its Context body is an EVENT frame carrying msg-id m1 in HTML entities, the id of a
        // message this app sent.
        val echo = """{"input_seq":4,"input":"x","entries":[{"Context":{"seq":5,"kind":"owl_message","body":"$frame","ts":"1970-01-01T00:00:04Z"}}]}"""
        val history = listOf(HistoryRow("h1", 2_500, "in", "alpha", "from alpha"), HistoryRow(null, 9_000, "out", "me", "late"))
        // Local h1 shares its id with the history row, so only the history copy from alpha is
        // shown.
        val local = listOf(HistoryRow("h1", 1, "out", "me", "dup of h1"), HistoryRow("m2", 500, "out", "me", "early"))
        // Time order: early at 500 ms, turn 1 at 1 s, from alpha at 2.5 s, turn 3 at 3 s, the echo
        // turn's input, then late at 9 s; the echoed Context entry itself is dropped.
        val rows = Timeline.interlace(history, local, listOf(obj(turn(1, "a")), obj(turn(3, "c")), obj(echo)), setOf("m1"))
        assertEquals(
            listOf("early", "in1", "a", "in3", "from alpha", "c", "x", "late"),
            rows.map {
                when (it) {
                    is TimelineRow.Message -> it.body
                    is TimelineRow.DigestEntry -> it.text
                    is TimelineRow.DigestInput -> it.text
                }
            },
        )
        // Input rows carry the last known time forward; the first takes the first known time.
        assertEquals(listOf(1_000L, 1_000L), listOf(rows[1].tsMs, rows[3].tsMs))
        val shown = Timeline.interlace(emptyList(), emptyList(), listOf(obj(echo)), emptySet())
        assertEquals("Context", (shown[1] as TimelineRow.DigestEntry).kind)
        assertEquals(Timeline.SendResult("delivered", true), Timeline.parseSendResult("""{"outcome":"delivered","success":true,"x":0}"""))
        assertNull(Timeline.parseTs("yesterday"))
    }

    @Test
    fun eventFramesParseAttributesAndDecodeTheBody() {
        // The first from wins and its &amp; decodes; in the body the escaped br stays literal
        // text, a real br becomes a newline, and &amp;lt; decodes only once.
        val f = EventFrame.parse("""  <EVENT from="a&amp;b" type="msg" from="second">x&lt;br&gt;<br>&amp;lt;</EVENT> """)!!
        assertEquals("a&b", f.attr("from"))
        assertEquals("x<br>\n&lt;", f.body)
        assertNull(EventFrame.parse("<EVENT from=unquoted>x</EVENT>"))
        assertNull(EventFrame.parse("<EVENT a=\"1\">no close"))
        assertNull(EventFrame.parse("plain text"))
    }

    @Test
    fun digestRouterPicksTheHostThatHoldsTheEndpointLocally() {
        val reply = """{"subnets":[{"name":"lab","endpoints":[{"id":"beta","node":"nb","status":"Active"}]}],"local":[]}"""
        val listings = listOf(
            DigestRouter.HostListing("na", emptySet(), EndpointDirectory.parseHostReply(reply)),
            DigestRouter.HostListing("nb", setOf("beta"), emptyList()),
        )
        assertEquals("nb", DigestRouter.choose("beta", listings))
        // na lists beta but does not hold it locally, so without nb no host is chosen.
        assertNull(DigestRouter.choose("beta", listings.take(1)))
        assertEquals(listOf("nb"), DigestRouter.registryCard("beta", listings).map { it.node })
    }
}
