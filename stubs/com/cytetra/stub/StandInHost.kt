/*
 * Stand-in for the desktop host program `spt-mobile-host`, which is another program and can't be
 * had here. It serves the line protocol of the LinkNative stand-in on a loopback port, seeded from
 * a JSON file (stubs/host-a.json, stubs/host-b.json): its node, version, token, the endpoints it
 * serves locally (history, digest turns) and the other nodes' endpoints it knows, by subnet.
 * Every reply is computed from that state and the request. On start it prints its pair-code JSON;
 * each line `<endpoint-id> <text>` on standard input posts an inbound message from that endpoint.
 *   bash stubs/host stubs/host-a.json [port]
 */
package com.cytetra.stub

import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.time.Instant
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

class StandInHost(seedJson: String, port: Int = 0) {
    private val seed = Json.parseToJsonElement(seedJson).jsonObject
    val node = seed.str("node")
    private val token = seed.str("token")
    private val server = ServerSocket(port, 16, InetAddress.getLoopbackAddress())
    val endpoint = "127.0.0.1:${server.localPort}"
    val pairCode = obj("v" to 1, "node" to node, "endpoint" to endpoint, "token" to token).toString()

    private val lock = Object()
    private val localRows = seed["local"]?.jsonArray.orEmpty().map { it.jsonObject }
    private val turns = localRows.associate { it.str("id") to it["turns"]?.jsonArray.orEmpty().map { t -> t.jsonObject }.toMutableList() }
    private val history = localRows.associate { it.str("id") to it["history"]?.jsonArray.orEmpty().toMutableList() }.toMutableMap()
    private val subnets: List<JsonObject> = run {
        val own = listOf(endpointRow(endpoint, "host")) + localRows.map { endpointRow(it.str("id"), it["endpoint_type"], it["project"]) }
        val remote = seed["remote"]?.jsonArray.orEmpty().map { it.jsonObject }
        val names = (listOf(seed.str("subnet")) + remote.map { it.str("name") }).distinct()
        names.map { name ->
            val eps = (if (name == seed.str("subnet")) own else emptyList()) +
                remote.filter { it.str("name") == name }.flatMap { it["endpoints"]?.jsonArray.orEmpty() }
            obj("name" to name, "endpoints" to JsonArray(eps))
        }
    }
    private val known = subnets.flatMap { s -> s["endpoints"]!!.jsonArray.map { it.jsonObject.str("id") } }.toSet()
    private var seq = turns.values.flatten().mapNotNull { it["input_seq"]?.jsonPrimitive?.longOrNull }.maxOrNull() ?: 0L
    private val spools = mutableMapOf<String, MutableList<JsonElement>>()
    private val sockets = mutableSetOf<Socket>()

    private class Conn(var client: String? = null, var follow: String? = null, var cursor: Int = 0)

    fun start(): StandInHost {
        thread(isDaemon = true, name = "stand-in-host") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: IOException) { break }
                synchronized(sockets) { sockets += socket }
                thread(isDaemon = true) { serve(socket) }
            }
        }
        return this
    }

    fun stop() {
        server.close()
        synchronized(sockets) { sockets.forEach { it.close() } }
    }

    /** An inbound message from one of this host's endpoints: kept in its history, spooled for each device. */
    fun post(from: String, body: String): Boolean = synchronized(lock) {
        if (from !in known) return false
        val now = System.currentTimeMillis()
        val id = UUID.randomUUID().toString()
        history.getOrPut(from) { mutableListOf() } += obj("msg_id" to id, "ts_ms" to now, "dir" to "in", "from" to from, "body" to body)
        spools.values.forEach { it += obj("msg_id" to id, "ts_ms" to now, "from" to from, "kind" to "message", "body" to body) }
        true
    }

    private fun serve(socket: Socket) = socket.use {
        val reader = it.getInputStream().bufferedReader()
        val writer = it.getOutputStream().bufferedWriter()
        val conn = Conn()
        try {
            while (true) {
                val line = reader.readLine() ?: break
                val reply = try {
                    obj("ok" to handle(conn, Json.parseToJsonElement(line).jsonObject))
                } catch (e: RuntimeException) {
                    obj("error" to (e.message ?: e.toString()))
                }
                writer.write(reply.toString())
                writer.newLine()
                writer.flush()
            }
        } catch (_: IOException) {
        } finally {
            synchronized(sockets) { sockets -= it }
        }
    }

    private fun handle(conn: Conn, req: JsonObject): String {
        val op = req.str("op")
        if (op != "hello" && conn.client == null) error("say hello first")
        return when (op) {
            "hello" -> {
                if (req.str("node") != node) error("wrong node: this host is $node")
                if (req.str("token") != token) error("bad token")
                conn.client = req.str("client")
                synchronized(lock) { spools.getOrPut(req.str("client")) { mutableListOf() } }
                "{}"
            }
            "pair" -> {
                println("paired: ${req.str("device")}")
                obj("endpoint" to endpoint, "host_version" to seed.str("version")).toString()
            }
            "ping" -> "{}"
            "list" -> obj("subnets" to JsonArray(subnets), "local" to JsonArray(localRows.map { obj("id" to it.str("id")) })).toString()
            "send" -> send(req.str("target"), req.str("from"), req.str("json"), req.str("body"))
            "history" -> synchronized(lock) { JsonArray(history[req.str("endpoint")].orEmpty().takeLast(req.num("limit").toInt())).toString() }
            "snapshot" -> synchronized(lock) {
                val held = served(req.str("endpoint"))
                val after = req.num("after")
                val first = held.firstOrNull()?.get("input_seq")?.jsonPrimitive?.longOrNull
                obj(
                    "turns" to JsonArray(held.filter { (it["input_seq"]?.jsonPrimitive?.longOrNull ?: 0) > after }),
                    "after_predates_window" to (first != null && after < first - 1),
                ).toString()
            }
            "follow" -> synchronized(lock) {
                conn.cursor = served(req.str("endpoint")).size
                conn.follow = req.str("endpoint")
                "{}"
            }
            "next" -> next(conn, req.num("timeout_ms"))
            "spool" -> synchronized(lock) {
                val queue = spools.getValue(conn.client!!)
                JsonArray(queue.toList()).toString().also { queue.clear() }
            }
            else -> error("unknown op $op")
        }
    }

    private fun send(target: String, from: String, json: String, body: String): String = synchronized(lock) {
        if (target !in known) return obj("outcome" to "no endpoint $target known to $node", "success" to false).toString()
        val msgId = try { Json.parseToJsonElement(json).jsonObject["msg-id"]?.jsonPrimitive?.content } catch (e: RuntimeException) { null }
        val now = System.currentTimeMillis()
        history.getOrPut(target) { mutableListOf() } += obj("msg_id" to msgId, "ts_ms" to now, "dir" to "out", "from" to from, "body" to body, "json" to json)
        turns[target]?.let { held ->
            // A message to a local endpoint becomes its next digest turn, echoing the message frame.
            val frame = "<EVENT from=\"${escape(from)}\" type=\"msg\" json=\"${escape(json)}\">${escape(body)}</EVENT>"
            val inputSeq = ++seq
            val context = obj("seq" to ++seq, "ts" to Instant.ofEpochMilli(now).toString(), "kind" to "owl_message", "body" to frame)
            held += obj("input_seq" to inputSeq, "input" to frame, "partial" to false, "entries" to JsonArray(listOf(obj("Context" to context))))
            lock.notifyAll()
        }
        obj("outcome" to "delivered to $target", "success" to true).toString()
    }

    private fun next(conn: Conn, timeoutMs: Long): String = synchronized(lock) {
        val held = served(conn.follow ?: error("no follow session"))
        val deadline = System.currentTimeMillis() + timeoutMs
        while (held.size <= conn.cursor) {
            val left = deadline - System.currentTimeMillis()
            if (left <= 0) return obj("event" to "timeout").toString()
            lock.wait(left)
        }
        val delta = obj("from" to conn.cursor, "turns" to JsonArray(held.drop(conn.cursor)), "version" to held.size)
        conn.cursor = held.size
        obj("event" to "delta", "delta" to delta.toString()).toString()
    }

    private fun served(id: String) = turns[id] ?: error("$id is not served on $node")

    private fun endpointRow(id: String, type: Any?, project: Any? = null) = obj(
        "id" to id, "node" to node, "node_label" to seed.str("label"), "status" to "Active",
        "endpoint_type" to type, "project" to project,
    )

    private companion object {
        fun JsonObject.str(key: String) = this[key]?.jsonPrimitive?.content ?: error("missing $key")
        fun JsonObject.num(key: String) = this[key]?.jsonPrimitive?.long ?: error("missing $key")
        fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("\n", "<br>")

        fun obj(vararg fields: Pair<String, Any?>) = JsonObject(fields.associate { (k, v) ->
            k to when (v) {
                is JsonElement -> v
                is Number -> JsonPrimitive(v)
                is Boolean -> JsonPrimitive(v)
                null -> kotlinx.serialization.json.JsonNull
                else -> JsonPrimitive(v.toString())
            }
        })
    }
}

fun main(args: Array<String>) {
    val host = StandInHost(File(args[0]).readText(), args.getOrNull(1)?.toInt() ?: 0).start()
    println(host.pairCode)
    generateSequence(::readLine).forEach { line ->
        val from = line.substringBefore(' ').trim()
        val text = line.substringAfter(' ', "").trim()
        println(if (text.isNotEmpty() && host.post(from, text)) "posted from $from" else "usage: <endpoint-id> <text>")
    }
    // Standard input closed: go on serving until stopped.
    Thread.currentThread().join()
}
