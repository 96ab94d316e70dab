/*
 * Starts StandInHost servers from stub files, sends raw multipart requests to the loopback
 * webhook, and waits on conditions while also driving the Robolectric main looper.
 */
package com.cytetra

import android.os.Looper
import com.cytetra.pairing.PairedHost
import com.cytetra.pairing.QrPayload
import com.cytetra.stub.StandInHost
import java.io.File
import java.net.InetAddress
import java.net.Socket
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** A stand-in host seeded from stubs/[seed], on a free loopback port. */
fun standInHost(seed: String = "host-a.json") = StandInHost(File("stubs/$seed").readText()).start()

/** The host as the app stores it after pairing. */
fun StandInHost.paired(star: String? = null): PairedHost =
    (QrPayload.parse(pairCode) as QrPayload.Companion.ParseResult.Ok).payload
        .let { PairedHost(it.node, it.endpoint, it.token, star = star) }

/** One raw HTTP request to the loopback webhook; returns the status code and the body. */
fun webhook(port: Int, token: String?, fields: Map<String, String>, method: String = "POST"): Pair<Int, String> {
    // Each field is one form-data part with boundary b0, and the closing --b0-- line ends the
    // body.
    val body = fields.entries.joinToString("") { (k, v) -> "--b0\r\nContent-Disposition: form-data; name=\"$k\"\r\n\r\n$v\r\n" } + "--b0--\r\n"
    val bytes = body.toByteArray()
    Socket(InetAddress.getLoopbackAddress(), port).use { s ->
        val head = "$method / HTTP/1.1\r\nContent-Type: multipart/form-data; boundary=b0\r\n" +
            (token?.let { "x-widget-token: $it\r\n" } ?: "") + "Content-Length: ${bytes.size}\r\n\r\n"
        s.getOutputStream().apply { write(head.toByteArray() + bytes); flush() }
        // readBytes returns only at end of stream, so this waits for the server to close the
        // connection.
        val reply = s.getInputStream().readBytes().decodeToString()
        // A status line such as HTTP/1.1 401 Unauthorized yields 401 from between its first two
        // spaces; the body is everything after the first blank line.
        return reply.substringAfter(' ').substringBefore(' ').toInt() to reply.substringAfter("\r\n\r\n")
    }
}

fun dictation(port: Int, token: String?, text: String) = webhook(port, token, mapOf("transcription" to text, "recordedAt" to "1765000000000"))

/**
 * Polls [done] until it holds, failing after [timeoutMs] with what [seen] shows then. Between polls
 * the main looper runs 50 ms of its queue, delays included, as the app's main-thread coroutines need.
 */
fun waitFor(what: String, timeoutMs: Long = 30_000, seen: () -> Any? = { null }, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; seen: ${seen()}")
        // idleFor moves the paused main looper's clock on by 50 ms, running due messages and
        // delays; the sleep then gives real threads, such as the host's server, time to work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }
}
