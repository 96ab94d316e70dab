package com.cytetra.endpoint

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Cache of one digest's turns, fed by deltas and snapshots.
 *
 * Deltas splice from their `from` offset. A snapshot replaces the cache when the cache is empty or the snapshot
 * flags `after_predates_window`; otherwise it is merged into the cache by turn `input_seq`.
 */
class DigestViewState {
    private val _turns: MutableList<JsonObject> = mutableListOf()
    private val ownMsgIds: MutableSet<String> = mutableSetOf()
    var version: Long = 0L
        private set

    enum class DeltaOutcome { Applied, GapResync }
    enum class SnapshotOutcome { Replaced, Merged }

    val turns: List<JsonObject> get() = _turns

    fun applyDelta(line: String): DeltaOutcome {
        val d = json.parseToJsonElement(line).jsonObject
        val from = d["from"]?.jsonPrimitive?.longOrNull?.toInt()
            ?: throw IllegalArgumentException("delta missing from")
        val deltaTurns = d["turns"]?.jsonArray
            ?: throw IllegalArgumentException("delta missing turns")
        // A start past the end means turns in between were missed; the cache and version stay
        // untouched so the caller can resync.
        if (from > _turns.size) return DeltaOutcome.GapResync
        // The delta replaces everything from `from` onward: with 5 cached turns and from = 3,
        // turns 3 and 4 are dropped before the delta's turns are appended.
        while (_turns.size > from) _turns.removeAt(_turns.lastIndex)
        deltaTurns.forEach { _turns.add(it.jsonObject) }
        // A delta without a version keeps the previous one.
        version = d["version"]?.jsonPrimitive?.longOrNull ?: version
        return DeltaOutcome.Applied
    }

    fun applySnapshot(snapshotJson: String): SnapshotOutcome {
        val v = json.parseToJsonElement(snapshotJson).jsonObject
        val snapshotTurns = v["turns"]?.jsonArray
            ?.map { it.jsonObject }
            ?: throw IllegalArgumentException("snapshot has no turns array")
        val replaceDespiteCache = v["after_predates_window"]?.jsonPrimitive?.booleanOrNull ?: false
        if (replaceDespiteCache || _turns.isEmpty()) {
            _turns.clear()
            _turns += snapshotTurns
            return SnapshotOutcome.Replaced
        }

        // Drop cached turns without an input seq, then replace turns with a matching seq in place
        // and append the rest.
        _turns.removeAll { inputSeq(it) == null }
        for (turn in snapshotTurns) {
            val seq = inputSeq(turn)
            // Snapshot turns without an input seq never match a slot and are always appended.
            val slot = if (seq != null) _turns.indexOfFirst { inputSeq(it) == seq } else -1
            if (slot >= 0) _turns[slot] = turn else _turns.add(turn)
        }
        return SnapshotOutcome.Merged
    }

    /** Max seq across the cached turns' input seqs and entry seqs. */
    fun cursor(): Long? = _turns.flatMap(::seqsOfTurn).maxOrNull()

    /** All seqs across the cached turns, in turn order. */
    fun seqs(): List<Long> = _turns.flatMap(::seqsOfTurn)

    /** Remember a msg-id sent from here. */
    fun noteOwnSend(msgId: String) {
        ownMsgIds += msgId
    }

    /**
     * A copy, so callers cannot change the remembered ids.
     */
    fun ownSends(): Set<String> = ownMsgIds.toSet()

    companion object {
        private val json = Json { ignoreUnknownKeys = true }

        fun inputSeq(turn: JsonObject): Long? = turn["input_seq"]?.jsonPrimitive?.longOrNull

        /** The turn's input seq followed by the `seq` of each entry's inner object. */
        fun seqsOfTurn(turn: JsonObject): List<Long> = buildList {
            inputSeq(turn)?.let(::add)
            turn["entries"]?.jsonArray?.forEach { element ->
                val inner = element.jsonObject.values.firstOrNull()?.jsonObject
                inner?.get("seq")?.jsonPrimitive?.longOrNull?.let(::add)
            }
        }

        /** The msg-id of an `owl_message` context, read from the `json` attribute of its event frame. */
        fun echoMsgId(entry: JsonObject): String? {
            val ctx = entry["Context"]?.jsonObject ?: return null
            if (ctx["kind"]?.jsonPrimitive?.content != "owl_message") return null
            val body = ctx["body"]?.jsonPrimitive?.content ?: return null
            val ev = EventFrame.parse(body) ?: return null
            val payload = ev.attr("json") ?: return null
            return try {
                json.parseToJsonElement(payload).jsonObject["msg-id"]?.jsonPrimitive?.content
            } catch (e: IllegalArgumentException) {
                null
            }
        }
    }
}
