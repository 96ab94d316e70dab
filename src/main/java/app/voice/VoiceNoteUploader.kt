/*
 * Runs recordVoiceNote with the given arguments on ConnectionDefaults.dispatcher, suspends the
 * caller until it returns, and passes its result back unchanged.
 */
package app.voice

import app.link.ConnectionDefaults
import kotlinx.coroutines.withContext

class VoiceNoteUploader {
    suspend operator fun invoke(
        timestamp: Long,
        stableAbbreviation: String,
        origin: String,
        tabMeta: String,
        title: String,
    ): Any? = withContext(ConnectionDefaults.dispatcher) {
        recordVoiceNote(timestamp, stableAbbreviation, origin, tabMeta, title)
    }
}
