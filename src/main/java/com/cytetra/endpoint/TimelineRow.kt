package com.cytetra.endpoint

/**
 * A rendered row in the message thread: either a chat message or a digest row.
 */
sealed interface TimelineRow {
    /**
     * Nullable because digest rows may lack a time; Message narrows it to a non-null Long.
     */
    val tsMs: Long?

    data class Message(
        val msgId: String?,
        override val tsMs: Long,
        val outbound: Boolean,
        val from: String,
        val body: String,
    ) : TimelineRow

    data class DigestEntry(
        override val tsMs: Long?,
        val kind: String,
        val text: String,
        val seq: Long?,
    ) : TimelineRow

    data class DigestInput(
        override val tsMs: Long?,
        val text: String,
        val partial: Boolean,
    ) : TimelineRow
}
