/*
 * Turns one parsed request into a Response by checking, in order, the method, the shared token and
 * the multipart body, then writing the transcription to the spool. The first failing check returns
 * its status. Only a POST with a matching token and a non-empty transcription field reaches
 * VoiceSpool.enqueue.
 */
package com.cytetra.voice

import java.security.MessageDigest
import java.util.concurrent.CancellationException

/**
 * Routes one parsed request through token check → field extraction → spool.
 */
class WebhookHandler(
    private val spool: VoiceSpool,
    /** The receiver's expected token; null = not provisioned yet. */
    private val expectedToken: () -> String?,
    private val now: () -> Long = System::currentTimeMillis,
) {

    /** What the HTTP layer writes back. `statusLine` is the full status (e.g. `"200 OK"`). */
    data class Response(val status: Int, val body: String) {
        /**
         * Codes without their own entry, such as 404, get the 400 text.
         */
        val statusLine: String
            get() = when (status) {
                200 -> "200 OK"
                400 -> "400 Bad Request"
                401 -> "401 Unauthorized"
                405 -> "405 Method Not Allowed"
                413 -> "413 Content Too Large"
                500 -> "500 Internal Server Error"
                else -> "400 Bad Request"
            }
    }

    fun handle(request: WebhookRequest.Parsed): Response {
        if (request.method != "POST") return Response(405, "POST only")

        // With no token provisioned, every POST gets a 500 before its header is read.
        val expected = expectedToken() ?: return Response(500, "receiver has no token yet")
        val presented = request.headers[TOKEN_HEADER]
        if (presented == null || !MessageDigest.isEqual(
                expected.toByteArray(Charsets.UTF_8),
                presented.toByteArray(Charsets.UTF_8),
            )
        ) {
            return Response(401, "bad or missing $TOKEN_HEADER")
        }

        val fields = try {
            WebhookRequest.fields(request.headers["content-type"], request.body)
        } catch (e: WebhookRequest.Malformed) {
            return Response(400, e.message ?: "malformed multipart")
        }

        // A missing field and a whitespace-only value both become an empty string here.
        val transcription = fields["transcription"]?.trim().orEmpty()
        if (transcription.isEmpty()) {
            // An empty transcription is acknowledged with a 2xx but not spooled.
            return Response(200, "no transcription; ignored")
        }

        // A recordedAt that is absent or not a whole number, such as "1.5e12", falls back to
        // now().
        val recordedAt = fields["recordedAt"]?.trim()?.toLongOrNull() ?: now()
        val row = try {
            spool.enqueue(transcription, recordedAt)
        } catch (e: RuntimeException) {
            // CancellationException extends RuntimeException, so it is rethrown here instead of
            // becoming a 500.
            if (e is CancellationException) throw e
            return Response(500, "spool write failed: ${e.message}")
        }
        return Response(200, """{"spooled":true,"msg-id":"${row.msgId}"}""")
    }

    companion object {
        /**
         * WebhookRequest.read lowercases header names, so this key must stay lowercase to match.
         */
        const val TOKEN_HEADER = "x-widget-token"
    }
}
