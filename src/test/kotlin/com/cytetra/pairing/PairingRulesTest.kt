/*
 * Unit tests of the pure pairing rules, with no Android involved. They cover QrPayload.parse with
 * its error messages and its round trip through toWireJson. They also cover the PairedHostList
 * operations upsert, move, setStar and remove, and encode/decode.
 */
package com.cytetra.pairing

import com.cytetra.pairing.QrPayload.Companion.ParseResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PairingRulesTest {
    /**
     * A parse that succeeds makes this cast fail, so each bad input must come back as Err.
     */
    private fun err(text: String) = (QrPayload.parse(text) as ParseResult.Err).message

    @Test
    fun pairCodeParsingRejectsEachBadShape() {
        assertEquals("paste the host's pair-code JSON", err("  \n"))
        assertTrue(err("spt://pair?x").startsWith("not a pair-code payload"))
        assertTrue(err("""{"v":2,"node":"n","endpoint":"e","token":"t"}""").startsWith("unsupported pair-code version 2"))
        assertEquals("pair-code is missing the node key", err("""{"v":1,"node":" ","endpoint":"e","token":"t"}"""))
        assertEquals("pair-code is missing the endpoint id", err("""{"v":1,"node":"n","endpoint":"","token":"t"}"""))
        assertEquals("pair-code is missing the token", err("""{"v":1,"node":"n","endpoint":"e","token":""}"""))
        // Surrounding whitespace and an unknown key are accepted, and the extra key is dropped
        // from the payload.
        val ok = QrPayload.parse(""" {"v":1,"node":"n","endpoint":"e","token":"t","extra":3} """) as ParseResult.Ok
        assertEquals(QrPayload(1, "n", "e", "t"), ok.payload)
        assertEquals(ok.payload, (QrPayload.parse(ok.payload.toWireJson()) as ParseResult.Ok).payload)
    }

    @Test
    fun upsertKeepsStarAndPlaceMoveClampsAndDecodeSurvivesGarbage() {
        val a = PairedHost("a", "ea", "t")
        val b = PairedHost("b", "eb", "t", star = "alpha")
        val list = PairedHostList.upsert(listOf(a), b)
        // Upserting an existing node replaces it in place and keeps its star, even when the new
        // entry has none.
        val repaired = PairedHostList.upsert(list, PairedHost("b", "eb2", "t2", "2.0", star = null))
        assertEquals(listOf("a", "b"), repaired.map { it.node })
        assertEquals(PairedHost("b", "eb2", "t2", "2.0", "alpha"), repaired[1])
        val c = PairedHost("c", "ec", "t")
        val three = repaired + c
        // Targets clamp to the list's bounds. With three as [a, b, c], moving a to 5 puts it last
        // and moving c to -9 puts it first; an unknown node changes nothing.
        assertEquals(listOf("b", "c", "a"), PairedHostList.move(three, "a", 5).map { it.node })
        assertEquals(listOf("c", "a", "b"), PairedHostList.move(three, "c", -9).map { it.node })
        assertEquals(three, PairedHostList.move(three, "zz", 1))
        assertEquals(null, PairedHostList.setStar(three, "b", null)[1].star)
        assertEquals(listOf("a", "c"), PairedHostList.remove(three, "b").map { it.node })
        assertEquals(three, PairedHostList.decode(PairedHostList.encode(three)))
        // Malformed text decodes to an empty list instead of throwing.
        assertEquals(emptyList<PairedHost>(), PairedHostList.decode("{not json"))
        assertEquals("0123456789ab\u2026", PairedHost("0123456789abcdef", "e", "t").nodeShort)
    }
}
