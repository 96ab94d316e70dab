package com.cytetra.voice

/** One transcribed row awaiting delivery. */
data class VoiceRow(
    val seq: Long,
    val msgId: String,
    val transcription: String,
    val recordedAtMs: Long,
    val spooledAtMs: Long,
)
