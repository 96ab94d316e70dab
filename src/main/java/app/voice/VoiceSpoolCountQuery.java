/*
 * Callable that runs a prepared Room query and returns the integer in the first column of the
 * first row, or 0 when no row comes back. The cursor is closed on every path, and the query is
 * released when this object is finalized.
 */
package app.voice;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.transcription.WebhookHandler;

import runtime.Checks;

import java.util.concurrent.Callable;

public final class VoiceSpoolCountQuery implements Callable {
    public final WebhookHandler owner;

    public final RoomSQLiteQuery query;

    public VoiceSpoolCountQuery(WebhookHandler owner, RoomSQLiteQuery query) {
        this.owner = owner;
        this.query = query;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // The owner's context field must hold the RoomDatabase to query.
        RoomDatabase database = (RoomDatabase) this.owner.context;
        RoomSQLiteQuery query = this.query;
        Checks.checkParameter(database, "db");
        Cursor cursor = database.query(query, null);
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void finalize() {
        this.query.release();
    }
}
