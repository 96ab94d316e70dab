/*
 * Inserts VoiceSpoolEntity rows into voice_spool through one reusable compiled statement. An
 * AtomicBoolean marks that statement as taken; a caller that finds it taken compiles a throwaway
 * one instead, and release clears the flag only for the shared statement. kind picks the SQL that
 * createQuery returns.
 */
package app.voice;

import androidx.room.RoomDatabase;

import core.CoreFunctions;
import core.LazyValue;
import runtime.Checks;
import sqlite.SqlStatement;
import support.IndexedLambda;

import java.util.concurrent.atomic.AtomicBoolean;

public final class VoiceSpoolStatement {

    /** Lazily compiled statement, reused while no other caller holds it. */
    public final LazyValue statementCache;

    public final RoomDatabase database;

    public final AtomicBoolean inUse;

    /** 0 selects the insert statement, any other value the delete statement. */
    public final int kind;

    public VoiceSpoolStatement(RoomDatabase database, int kind) {
        this.kind = kind;
        Checks.checkParameter(database, "database");
        this.database = database;
        this.inUse = new AtomicBoolean(false);
        // The statement is built lazily from a lambda holding this object, so nothing is compiled
        // before first use.
        this.statementCache = CoreFunctions.lazyOf(new IndexedLambda(17, this));
    }

    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "INSERT OR ABORT INTO `voice_spool` (`seq`,`msg_id`,`transcription`,`recorded_at_ms`,`spooled_at_ms`) VALUES (nullif(?, 0),?,?,?,?)";
            default:
                return "DELETE FROM voice_spool WHERE seq = ?";
        }
    }

    public final void release(SqlStatement statement) {
        Checks.checkParameter(statement, "statement");
        // Comparing by reference tells the shared statement from a throwaway one; releasing a
        // throwaway leaves the flag as it is.
        if (statement == (SqlStatement) this.statementCache.getValue()) {
            this.inUse.set(false);
        }
    }

    public long insert(VoiceSpoolEntity entity) {
        this.database.assertNotMainThread();
        // Must run off the main thread; compareAndSet lets only one caller at a time use the
        // shared statement.
        SqlStatement statement = this.inUse.compareAndSet(false, true) ? (SqlStatement) this.statementCache.getValue() : this.database.compileStatement("INSERT OR ABORT INTO `voice_spool` (`seq`,`msg_id`,`transcription`,`recorded_at_ms`,`spooled_at_ms`) VALUES (nullif(?, 0),?,?,?,?)");
        try {
            statement.bindLong(entity.seq, 1);
            statement.bindString(entity.msgId, 2);
            statement.bindString(entity.transcription, 3);
            statement.bindLong(entity.recordedAtMs, 4);
            statement.bindLong(entity.spooledAtMs, 5);
            return statement.executeInsert();
        } finally {
            // Releasing in finally frees the shared statement even when binding or the insert
            // throws.
            release(statement);
        }
    }
}
