package com.cytetra.voice

import kotlinx.coroutines.flow.Flow

/** Queue of transcribed voice rows awaiting delivery. */
interface VoiceSpool {
    /**
     * Returns the stored row; its seq is what remove expects.
     */
    fun enqueue(transcription: String, recordedAtMs: Long): VoiceRow

    /** Oldest queued row, or null when empty. */
    fun oldest(): VoiceRow?

    fun remove(seq: Long)

    /** Live count of queued rows. */
    val pending: Flow<Int>
}
