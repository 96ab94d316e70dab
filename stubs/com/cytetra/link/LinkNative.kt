/*
 * Stand-in for the native link library, which can't be had here. It speaks a small line protocol
 * over loopback TCP to the stand-in host (stubs/com/cytetra/stub/StandInHost.kt): one JSON request
 * line, one JSON reply line, `{"ok":"<host's reply>"}` or `{"error":"<message>"}`. Every call
 * blocks and throws a RuntimeException with a readable message on failure.
 */
package com.cytetra.link

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.net.Socket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object LinkNative {
    private const val CALL_TIMEOUT_MS = 10_000L

    /** This install's identity towards the hosts (the real library keeps a device key). */
    private val client = UUID.randomUUID().toString()
    private val handles = AtomicLong()
    private val links = ConcurrentHashMap<Long, Link>()

    private class Link(val pairCode: String, val socket: Socket) {
        val reader: BufferedReader = socket.getInputStream().bufferedReader()
        val writer: BufferedWriter = socket.getOutputStream().bufferedWriter()
    }

    /** Dials the pair-code's `endpoint` (`host:port`); the host checks its node and token. */
    fun connect(pairCodeJson: String): Long {
        val code = Json.parseToJsonElement(pairCodeJson).jsonObject
        val endpoint = code["endpoint"]?.jsonPrimitive?.content ?: throw RuntimeException("pair-code has no endpoint")
        val port = endpoint.substringAfterLast(':').toIntOrNull() ?: throw RuntimeException("endpoint $endpoint has no port")
        val socket = try {
            Socket(endpoint.substringBeforeLast(':'), port)
        } catch (e: IOException) {
            throw RuntimeException("$endpoint: ${e.message}")
        }
        val handle = handles.incrementAndGet()
        links[handle] = Link(pairCodeJson, socket)
        try {
            call(handle, request("hello", "node" to code["node"]?.jsonPrimitive?.content.orEmpty(),
                "token" to code["token"]?.jsonPrimitive?.content.orEmpty(), "client" to client))
        } catch (e: RuntimeException) {
            close(handle)
            throw e
        }
        return handle
    }

    fun pair(handle: Long, deviceName: String): String = call(handle, request("pair", "device" to deviceName))

    fun ping(handle: Long) {
        call(handle, request("ping"))
    }

    fun close(handle: Long) {
        try {
            links.remove(handle)?.socket?.close()
        } catch (_: IOException) {
        }
    }

    fun listEndpoints(handle: Long): String = call(handle, request("list"))

    fun send(handle: Long, target: String, from: String, json: String, body: String): String =
        call(handle, request("send", "target" to target, "from" to from, "json" to json, "body" to body))

    fun historyFetch(handle: Long, endpointId: String, limit: Int): String =
        call(handle, request("history", "endpoint" to endpointId, "limit" to limit))

    fun digestSnapshot(handle: Long, endpointId: String, after: Long): String =
        call(handle, request("snapshot", "endpoint" to endpointId, "after" to after))

    /** A follow session runs on a connection of its own, so its long polls block no other call. */
    fun digestFollow(handle: Long, endpointId: String): Long {
        val link = links[handle] ?: throw RuntimeException("link $handle is closed")
        val session = connect(link.pairCode)
        try {
            call(session, request("follow", "endpoint" to endpointId))
        } catch (e: RuntimeException) {
            close(session)
            throw e
        }
        return session
    }

    fun followNext(session: Long, timeoutMs: Long): String =
        call(session, request("next", "timeout_ms" to timeoutMs), timeoutMs + CALL_TIMEOUT_MS)

    fun followClose(session: Long) = close(session)

    /** The messages the host has spooled for this device since the last fetch, as a JSON array. */
    fun spoolFetch(handle: Long): String = call(handle, request("spool"))

    private fun request(op: String, vararg fields: Pair<String, Any>) = JsonObject(
        mapOf("op" to JsonPrimitive(op)) +
            fields.associate { (k, v) -> k to if (v is Number) JsonPrimitive(v) else JsonPrimitive(v.toString()) },
    )

    private fun call(handle: Long, request: JsonObject, timeoutMs: Long = CALL_TIMEOUT_MS): String {
        val link = links[handle] ?: throw RuntimeException("link $handle is closed")
        val line = synchronized(link) {
            try {
                link.socket.soTimeout = timeoutMs.toInt()
                link.writer.write(request.toString())
                link.writer.newLine()
                link.writer.flush()
                link.reader.readLine()
            } catch (e: IOException) {
                // A half-read reply leaves the stream out of step: the link is done.
                close(handle)
                throw RuntimeException("link: ${e.message}")
            }
        } ?: run {
            close(handle)
            throw RuntimeException("link closed by host")
        }
        val reply = Json.parseToJsonElement(line).jsonObject
        reply["error"]?.let { throw RuntimeException(it.jsonPrimitive.content) }
        return reply["ok"]?.jsonPrimitive?.content ?: throw RuntimeException("empty reply")
    }
}
