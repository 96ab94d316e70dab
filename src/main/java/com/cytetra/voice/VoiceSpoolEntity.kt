package com.cytetra.voice

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Durable spool row. The ordering is defined solely by [seq] (insertion
 * order); [spooledAtMs] is the wall-clock time the row was spooled.
 */
@Entity(tableName = "voice_spool")
data class VoiceSpoolEntity(
    @PrimaryKey(autoGenerate = true) val seq: Long = 0,
    val msgId: String,
    val transcription: String,
    /** Epoch ms at which the recording was made. */
    val recordedAtMs: Long,
    /** Epoch ms stamped when this row was spooled (wall clock). */
    val spooledAtMs: Long,
)
