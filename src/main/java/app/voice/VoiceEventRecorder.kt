/*
 * Saves a voice row through client.startVector, tagged with JSON metadata built from the row, and
 * returns the recording paired with that call's result.
 */
package app.voice

import app.transcription.HostInfo
import java.time.Instant

class VoiceEventRecorder(
    private val client: DecayAnimation,
    private val row: VoiceRow,
) {
    suspend operator fun invoke(
        recording: HostInfo,
        timestamp: Long,
    ): Pair<HostInfo, Any?> {
        // The captured field is recordedAtMs converted to an ISO-8601 UTC instant.
        val tabMeta =
            """{"origin":"voice","captured":"${Instant.ofEpochMilli(row.recordedAtMs)}","msg-id":"${row.msgId}"}"""

        // label must be non-null here; a null label throws NullPointerException.
        val key =
            client.startVector(
                timestamp,
                recording.label!!,
                recording.id,
                tabMeta,
                row.transcription,
            )

        return Pair(recording, key)
    }
}
