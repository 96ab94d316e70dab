package com.cytetra.voice

import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import kotlin.text.Charsets
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Localhost webhook transport: a daemon `voice-webhook` accept thread over a
 * loopback `ServerSocket`.
 *
 * One connection per request: read one HTTP/1.1 request, hand it to the
 * [WebhookHandler], write the status line + a JSON body, close. No keep-alive,
 * no router. Bound to the loopback address only.
 *
 * @param port the port to bind (`0` for an ephemeral port).
 * @param maxBody the request-body byte cap.
 * @param now epoch-millis clock for [lastReceivedAt].
 */
internal class WebhookServer(
    private val port: Int,
    private val handler: WebhookHandler,
    private val maxBody: Int = MAX_BODY_BYTES,
    private val now: () -> Long = { System.currentTimeMillis() },
) {
    // Written by start() and stop() on caller threads and read by the accept thread, so stop()'s
    // null must be visible to the loop's identity check.
    @Volatile
    private var socket: ServerSocket? = null

    private val _lastReceivedAt = MutableStateFlow<Long?>(null)

    /** Epoch millis of the last fully-parsed inbound request, or `null` if none yet. */
    val lastReceivedAt: StateFlow<Long?> = _lastReceivedAt

    /** True once [start] has bound and before [stop]. */
    val bound: Boolean get() = socket != null

    /**
     * Bind the loopback address on [port] and start the accept loop. Returns the
     * bound port.
     *
     * Throws [IOException] if the port can't be bound, and [IllegalStateException]
     * if the server is already started.
     */
    @Throws(IOException::class)
    fun start(): Int {
        check(socket == null) { "already started" }
        val server = ServerSocket(port, BACKLOG, InetAddress.getLoopbackAddress())
        socket = server
        val thread = Thread({ acceptLoop(server) }, "voice-webhook")
        thread.isDaemon = true // must never keep the process alive
        thread.start()
        // With `port` 0 this is the port the OS picked, not 0.
        return server.localPort
    }

    /**
     * Stop accepting. Closing the `ServerSocket` makes the loop's `accept()`
     * throw and return, so the thread exits on its own. Idempotent.
     */
    fun stop() {
        val server = socket ?: return
        // Cleared before closing so the loop's `socket === server` check fails and the closed
        // server is not accepted on again.
        socket = null
        try {
            server.close()
        } catch (e: IOException) {
            // Nothing useful to do about a failed close.
        }
    }

    private fun acceptLoop(server: ServerSocket) {
        // stop() clears [socket], so the loop ends once this server is no longer
        // the current one.
        while (socket === server) {
            // SocketException is a subclass of IOException, so its catch must come first or a
            // closed server would fall into `continue`.
            val conn = try {
                server.accept()
            } catch (e: SocketException) {
                return // the ServerSocket was closed
            } catch (e: IOException) {
                // One bad connection must not kill the listener.
                continue
            }
            // Closes the connection on every exit path.
            conn.use { serve(it) }
        }
    }

    private fun serve(conn: Socket) {
        // A read that times out throws SocketTimeoutException, an IOException, so the request is
        // dropped without a reply.
        conn.soTimeout = READ_TIMEOUT_MS
        val response = try {
            val request = WebhookRequest.read(conn.getInputStream(), maxBody)
            // Only fully-parsed requests count.
            _lastReceivedAt.value = now()
            // The handler runs on the single accept thread, so no new connection is accepted until
            // it returns.
            handler.handle(request)
        } catch (e: WebhookRequest.TooLarge) {
            WebhookHandler.Response(413, e.message ?: "too large")
        } catch (e: WebhookRequest.Malformed) {
            WebhookHandler.Response(400, e.message ?: "malformed request")
        } catch (e: IOException) {
            return // the client vanished or stalled past READ_TIMEOUT_MS: no one to reply to
        }
        try {
            // The body is sent as UTF-8, independent of the platform default charset.
            val body = response.body.toByteArray(Charsets.UTF_8)
            val out = conn.getOutputStream()
            // The header is plain ASCII, encoded as ISO-8859-1.
            val head = "HTTP/1.1 ${response.statusLine}\r\n" +
                "Content-Type: application/json; charset=utf-8\r\n" +
                "Content-Length: ${body.size}\r\n" +
                "Connection: close\r\n\r\n"
            out.write(head.toByteArray(Charsets.ISO_8859_1))
            out.write(body)
            out.flush()
        } catch (e: IOException) {
            // The peer hung up before reading the reply; the handler already ran.
        }
    }

    companion object {
        const val DEFAULT_PORT = 8646

        // 8 MiB request-body cap.
        const val MAX_BODY_BYTES = 8 * 1024 * 1024

        // Bounds how long a peer that connects and says nothing can hold the
        // single accept thread.
        private const val READ_TIMEOUT_MS = 10_000

        // Backlog of pending connections.
        private const val BACKLOG = 4
    }
}
