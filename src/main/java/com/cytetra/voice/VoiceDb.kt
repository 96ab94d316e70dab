/*
 * Declares schema version 1 without exporting it; Room generates the implementation and the
 * spool() DAO.
 */
package com.cytetra.voice

import androidx.room.Database
import androidx.room.RoomDatabase

/** The Room database behind [RoomVoiceSpool]: one table, the voice spool. */
@Database(entities = [VoiceSpoolEntity::class], version = 1, exportSchema = false)
abstract class VoiceDb : RoomDatabase() {
    abstract fun spool(): VoiceSpoolDao
}
