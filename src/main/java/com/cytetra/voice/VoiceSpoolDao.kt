package com.cytetra.voice

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** Room access for [VoiceSpoolEntity]. */
@Dao
interface VoiceSpoolDao {
    /** Inserted in arrival order; returns the assigned `seq`. */
    @Insert
    fun insert(row: VoiceSpoolEntity): Long

    /** Oldest unremoved row, or null when the spool is empty. */
    @Query("SELECT * FROM voice_spool ORDER BY seq ASC LIMIT 1")
    fun oldest(): VoiceSpoolEntity?

    /** Deletes one row by its [seq]. */
    @Query("DELETE FROM voice_spool WHERE seq = :seq")
    fun remove(seq: Long)

    /** Live row count. */
    @Query("SELECT COUNT(*) FROM voice_spool")
    fun count(): Flow<Int>
}
