/*
 * Turns peer replies into history rows and send results, and builds one time-ordered timeline from
 * message history, local sends and digest turns. interlace removes duplicate messages by id and
 * collects the ids of outgoing messages. flattenDigest uses those ids to drop digest echoes and
 * flattens the turns into rows that carry timestamps forward. The two ordered lists are then
 * merged into the result.
 */
package com.cytetra.endpoint

import java.time.Instant
import java.time.format.DateTimeParseException
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

public object Timeline {

    /**
     * Unknown keys in a reply are ignored, so extra fields do not break decoding; other malformed
     * input still throws.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Serializable
    public data class SendResult(
        val outcome: String,
        val success: Boolean,
    )

    /**
     * A reply that is not a JSON array of rows makes decodeFromString throw.
     */
    public fun parseHistory(reply: String): List<HistoryRow> =
        json.decodeFromString(ListSerializer(HistoryRow.serializer()), reply)

    public fun interlace(
        history: List<HistoryRow>,
        localSends: List<HistoryRow>,
        digestTurns: List<JsonObject>,
        ownMsgIds: Set<String>,
    ): List<TimelineRow> {
        /**
         * Rows with a null msg_id are all kept. For a repeated id, only the first occurrence
         * survives, and history comes before localSends. The sort is stable, so rows with equal
         * timestamps keep that order.
         */
        val seen = HashSet<String>()
        val msgs = (history + localSends)
            .filter { r -> r.msg_id == null || seen.add(r.msg_id) }
            .map { TimelineRow.Message(it.msg_id, it.ts_ms, it.dir == "out", it.from, it.body) }
            .sortedBy { it.tsMs }

        /**
         * A digest entry whose echo id is in this set is left out, because the message already
         * shows as an outgoing row.
         */
        val acked = ownMsgIds + (history + localSends)
            .filter { it.dir == "out" }
            .mapNotNull { it.msg_id }

        val dig = flattenDigest(digestTurns, acked)

        // Merge both ordered lists; digest rows without a timestamp are taken after the current message.
        val out = ArrayList<TimelineRow>(msgs.size + dig.size)
        var mi = 0
        var di = 0
        /**
         * On equal timestamps the message goes first: a message at 1000 and a digest row at 1000
         * yield the message, then the digest row.
         */
        while (mi < msgs.size || di < dig.size) {
            val take = when {
                mi == msgs.size -> false
                di == dig.size -> true
                else -> {
                    val digTs = dig[di].tsMs
                    digTs == null || msgs[mi].tsMs <= digTs
                }
            }
            if (take) out.add(msgs[mi++]) else out.add(dig[di++])
        }
        return out
    }

    private fun flattenDigest(turns: List<JsonObject>, acked: Set<String>): List<TimelineRow> {
        data class Raw(val row: TimelineRow, val ownTs: Long?)

        val raw = ArrayList<Raw>()
        for (turn in turns) {
            /**
             * A missing or non-boolean partial counts as false.
             */
            val partial = turn["partial"]?.jsonPrimitive?.booleanOrNull ?: false
            val input = turn["input"]?.jsonPrimitive?.contentOrNull
            if (input != null) {
                // Input rows have no timestamp of their own and get one during carrying.
                raw.add(Raw(TimelineRow.DigestInput(null, input, partial), null))
            }
            val entries = turn["entries"]?.jsonArray ?: continue
            for (e in entries) {
                val obj = e.jsonObject
                // Skip echoes of messages that are already shown as own sends.
                if (DigestViewState.echoMsgId(obj)?.let(acked::contains) == true) continue
                // An entry is an object whose first key names its kind and whose value holds its
                // fields; an empty object is skipped.
                val kv = obj.entries.firstOrNull() ?: continue
                val kindName = kv.key
                val v = kv.value.jsonObject
                // A ts that does not parse becomes null, as if absent.
                val ts = v["ts"]?.jsonPrimitive?.contentOrNull?.let(::parseTs)
                val seq = v["seq"]?.jsonPrimitive?.longOrNull
                // For example, a ToolSprint with tools a and an unnamed one gives "tools: a, ?".
                // An unknown kind shows its raw JSON.
                val text = when (kindName) {
                    "Agent" -> v["text"]?.jsonPrimitive?.contentOrNull.orEmpty()
                    "Boundary" -> v["kind"]?.jsonPrimitive?.contentOrNull ?: "boundary"
                    "ToolSprint" -> "tools: " + (
                        v["tools"]?.jsonArray?.joinToString { tv ->
                            tv.jsonObject["name"]?.jsonPrimitive?.contentOrNull ?: "?"
                        } ?: ""
                    )
                    "Context" -> v["body"]?.jsonPrimitive?.contentOrNull.orEmpty()
                    else -> v.toString()
                }
                raw.add(Raw(TimelineRow.DigestEntry(tsMs = ts, kind = kindName, text = text, seq = seq), ts))
            }
        }
        // Carry the last known timestamp forward; rows before the first one get the first known timestamp.
        var last: Long? = null
        val carried = raw.map { r ->
            if (r.ownTs != null) last = r.ownTs
            r.row to last
        }
        val firstKnown = carried.firstOrNull { it.second != null }?.second
        // Example: own timestamps null, 5, null, 9 carry to null, 5, 5, 9, and the leading null
        // takes firstKnown, 5. If no row has a timestamp, all stay null, and the merge places such
        // rows before the current message.
        return carried.map { (row, eff) ->
            val t = eff ?: firstKnown
            when (row) {
                is TimelineRow.DigestInput -> row.copy(tsMs = t)
                is TimelineRow.DigestEntry -> row.copy(tsMs = t ?: row.tsMs)
                is TimelineRow.Message -> row
            }
        }
    }

    /**
     * Accepts the ISO-8601 instant text that Instant.parse reads and returns epoch milliseconds;
     * any other text gives null instead of throwing.
     */
    public fun parseTs(ts: String): Long? = try {
        Instant.parse(ts).toEpochMilli()
    } catch (e: DateTimeParseException) {
        null
    }

    public fun parseSendResult(reply: String): SendResult = json.decodeFromString(SendResult.serializer(), reply)
}
