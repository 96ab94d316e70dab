/*
 * Robolectric tests of the voice path without LinkService. A WebhookServer on a free port feeds a
 * Room spool, WebhookRequest parses form bodies, and VoiceForwarder drains the spool through a
 * fake sender. Each test instance gets its own spool database through a random file name. Its
 * server reads the token through a lambda over a mutable field, so a test can change the token the
 * running server expects. The server is stopped after every test.
 */
package com.cytetra.voice

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.cytetra.dictation
import com.cytetra.link.HostLinkState
import com.cytetra.pairing.PairedHost
import com.cytetra.webhook
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VoiceReceiverTest {
    private val spool = RoomVoiceSpool(ApplicationProvider.getApplicationContext<Context>(), "spool-${UUID.randomUUID()}.db")
    private var token: String? = "tok"
    /**
     * Port 0 takes any free port, which start returns. The 4,096-byte limit is what makes the
     * 5,000-character dictation below get 413.
     */
    private val server = WebhookServer(0, WebhookHandler(spool, { token }), maxBody = 4_096)
    private val port = server.start()

    @After
    fun stop() = server.stop()

    @Test
    fun dictationWithTheTokenLandsInTheRoomSpool() = runBlocking(Dispatchers.IO) {
        val (status, body) = dictation(port, "tok", "  buy milk ")
        assertEquals(200, status)
        val row = spool.oldest()!!
        assertTrue(body.contains(row.msgId))
        // The transcription is trimmed before it is spooled.
        assertEquals("buy milk" to 1765000000000L, row.transcription to row.recordedAtMs)
        assertEquals(1, spool.pending.first())
        assertNotNull(server.lastReceivedAt.value)
    }

    @Test
    fun receiverRefusesBadRequestsAndIgnoresEmptyDictations() = runBlocking(Dispatchers.IO) {
        assertEquals(401, dictation(port, "nope", "x").first)
        assertEquals(401, dictation(port, null, "x").first)
        assertEquals(405, webhook(port, "tok", emptyMap(), method = "GET").first)
        assertEquals(200 to "no transcription; ignored", dictation(port, "tok", "   "))
        assertEquals(413, dictation(port, "tok", "x".repeat(5_000)).first)
        token = null
        // With no token set, the server answers 500 instead of accepting any caller. None of these
        // requests leaves a row.
        assertEquals(500, dictation(port, "tok", "x").first)
        assertNull(spool.oldest())
    }

    @Test
    fun multipartFieldsSkipFilePartsAndRejectBrokenBodies() {
        // Field a is plain text, while f is a file part with a filename and must be skipped.
        val body = "--q\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n" +
            "--q\r\nContent-Disposition: form-data; name=\"f\"; filename=\"x.wav\"\r\n\r\nRIFF\r\n--q--\r\n"
        assertEquals(mapOf("a" to "1"), WebhookRequest.fields("multipart/form-data; boundary=q", body.toByteArray()))
        assertEquals(mapOf("a" to "1"), WebhookRequest.fields("multipart/form-data; boundary=\"q\"; charset=utf-8", body.toByteArray()))
        // Each case must throw Malformed: a non-multipart type, multipart without a boundary, a
        // boundary absent from the body, and a body with no closing delimiter.
        for ((type, text) in listOf("text/plain" to body, "multipart/form-data" to body, "multipart/form-data; boundary=zz" to body,
            "multipart/form-data; boundary=q" to "--q\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1")) {
            val thrown = runCatching { WebhookRequest.fields(type, text.toByteArray()) }.exceptionOrNull()
            assertTrue(type, thrown is WebhookRequest.Malformed)
        }
    }

    @Test
    fun forwarderSendsToTheFirstLinkedStarredHostAndRemovesEachRow() = runBlocking(Dispatchers.IO) {
        val plain = PairedHost("a", "ea", "t")
        val starred = PairedHost("b", "eb", "t", star = "alpha")
        val states = MutableStateFlow<Map<String, HostLinkState>>(mapOf("a" to HostLinkState.Connected(7)))
        val sent = mutableListOf<String>()
        var reply = """{"outcome":"delivered","success":true}"""
        // The fake sender records the handle, target, sender endpoint, body and whether the JSON
        // has a msg-id. It answers with whatever reply holds at the time of the call.
        val forwarder = VoiceForwarder(spool, flowOf(listOf(plain, starred)), states, sender = { h, target, from, json, body ->
            sent += "$h $target $from $body ${json.contains("\"msg-id\"")}"
            reply
        })
        spool.enqueue("one", 1_500)
        forwarder.drainOnce()
        // No starred host is linked: the note stays spooled.
        assertEquals(1, spool.pending.first())
        states.value = mapOf("a" to HostLinkState.Connected(7), "b" to HostLinkState.Connected(8))
        forwarder.drainOnce()
        // Traced: 8 is b's Connected value, alpha is its star used as the target, and eb is its
        // endpoint used as the sender.
        assertEquals(listOf("8 alpha eb one true"), sent)
        assertEquals(VoiceOutcome.Delivered("eb", "delivered"), forwarder.lastOutcome.value)
        assertEquals(0, spool.pending.first())
        reply = """{"outcome":"unknown endpoint","success":false}"""
        spool.enqueue("two", 2_000)
        forwarder.drainOnce()
        // A refusal still removes the row, unlike the unreadable reply below, which leaves it
        // spooled.
        assertEquals(VoiceOutcome.Refused("eb", "unknown endpoint"), forwarder.lastOutcome.value)
        assertNull(spool.oldest())
        reply = "garbage"
        spool.enqueue("three", 3_000)
        assertTrue(runCatching { forwarder.drainOnce() }.isFailure)
        assertEquals("three", spool.oldest()!!.transcription)
        // A time 1,500 ms after the epoch renders as the captured instant
        // 1970-01-01T00:00:01.500Z, and the transcription x does not appear in the JSON.
        assertEquals("{\"origin\":\"voice\",\"captured\":\"1970-01-01T00:00:01.500Z\",\"msg-id\":\"m\"}", VoiceForwarder.jsonPayload(VoiceRow(1, "m", "x", 1_500, 0)))
    }
}
