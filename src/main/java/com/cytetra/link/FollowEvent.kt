package com.cytetra.link

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * One decoded follow-stream line, selected by the envelope's `event` field.
 * A `delta` envelope carries its payload as a string, kept verbatim.
 * A malformed envelope or an unknown event decodes to [Error] instead of throwing.
 */
sealed interface FollowEvent {
    data class Delta(val deltaJson: String) : FollowEvent
    data object Timeout : FollowEvent
    data object End : FollowEvent
    data class Error(val message: String) : FollowEvent

    companion object {
        /**
         * Extra envelope fields are skipped rather than failing the decode.
         */
        private val json = Json { ignoreUnknownKeys = true }

        @Serializable
        private data class Envelope(
            val event: String,
            val delta: String? = null,
            val message: String? = null,
        )

        fun decode(envelopeJson: String): FollowEvent {
            /**
             * SerializationException extends IllegalArgumentException, so malformed JSON or a
             * missing event field returns Error here instead of throwing.
             */
            val env = try {
                json.decodeFromString<Envelope>(envelopeJson)
            } catch (e: IllegalArgumentException) {
                return Error("bad follow envelope: ${e.message}")
            }
            /**
             * A delta event without its delta field becomes Error, never an empty Delta.
             */
            return when (env.event) {
                "delta" -> env.delta?.let(::Delta) ?: Error("delta envelope missing delta field")
                "timeout" -> Timeout
                "end" -> End
                "error" -> Error(env.message ?: "unknown stream error")
                else -> Error("unknown follow event: ${env.event}")
            }
        }
    }
}
