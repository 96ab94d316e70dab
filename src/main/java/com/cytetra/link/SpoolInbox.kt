package com.cytetra.link

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** De-duplicates spool entries by `msg_id` across fetches. */
class SpoolInbox(capacity: Int = 512) {
    // Insertion-ordered bound: once more than [capacity] ids are held, the oldest is evicted.
    private val seen = object : LinkedHashMap<String, Unit>() {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Unit>): Boolean =
            size > capacity
    }

    /** Entries not seen before (by `msg_id`). Entries without an id are always
     *  accepted — they have no stable identity to de-duplicate on. Accepted ids
     *  enter the map, so a repeated entry is dropped. */
    fun accept(entries: List<SpoolEntry>): List<SpoolEntry> = entries.filter { entry ->
        val id = entry.msg_id ?: return@filter true
        // A null from put means the id is new. A known id keeps its first position, so eviction
        // follows first sighting. Repeats within one batch are also dropped.
        seen.put(id, Unit) == null
    }

    companion object {
        /**
         * Extra fields in a reply are skipped instead of failing the parse.
         */
        private val json = Json { ignoreUnknownKeys = true }

        /** Parses a spool fetch reply. A malformed reply throws. */
        fun parse(reply: String): List<SpoolEntry> =
            json.decodeFromString(ListSerializer(SpoolEntry.serializer()), reply)
    }
}
