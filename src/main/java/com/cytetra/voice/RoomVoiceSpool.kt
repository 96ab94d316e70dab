/*
 * Implements the spool over a Room DAO. Enqueue stamps each transcription with a random UUID
 * message id and the current time, inserts it, and returns it as a VoiceRow. Oldest maps the DAO's
 * oldest entity back to a row, while remove and pending pass straight through to the DAO.
 */
package com.cytetra.voice

import android.content.Context
import androidx.room.Room
import java.util.UUID
import kotlinx.coroutines.flow.Flow

/** Room-backed [VoiceSpool]. */
class RoomVoiceSpool private constructor(private val dao: VoiceSpoolDao) : VoiceSpool {

    /** Opens the Room database named [dbName]. */
    constructor(context: Context, dbName: String = "voice_spool.db") : this(
        Room.databaseBuilder(context.applicationContext, VoiceDb::class.java, dbName)
            .build()
            .spool()
    )

    override fun enqueue(transcription: String, recordedAtMs: Long): VoiceRow {
        val entity = VoiceSpoolEntity(
            msgId = UUID.randomUUID().toString(),
            transcription = transcription,
            recordedAtMs = recordedAtMs,
            spooledAtMs = System.currentTimeMillis(),
        )
        // The insert result becomes the row's seq, the same key that remove(seq) later passes to
        // the DAO.
        val seq = dao.insert(entity)
        return VoiceRow(seq, entity.msgId, transcription, recordedAtMs, entity.spooledAtMs)
    }

    override fun oldest(): VoiceRow? =
        dao.oldest()?.let { VoiceRow(it.seq, it.msgId, it.transcription, it.recordedAtMs, it.spooledAtMs) }

    override fun remove(seq: Long) {
        dao.remove(seq)
    }

    /**
     * The getter calls dao.count() on every read.
     */
    override val pending: Flow<Int> get() = dao.count()
}
