/*
 * Coroutine body that loads the oldest spooled voice row, the one with the lowest seq. o reaches
 * the spool DAO through the holder's state and runs a one-row query. It maps the first cursor row
 * to a VoiceSpoolEntity and converts that into a VoiceRow. When the table is empty it returns
 * null.
 */
package app.voice;

import android.database.Cursor;

import app.AppContainer;
import app.transcription.WebhookHandler;

public final class OldestSpoolRowQuery extends K1.i_2 implements R1.e_2 {
    public final DecayAnimation holder;

    public OldestSpoolRowQuery(DecayAnimation spoolHolder, I1.d_2 continuation) {
        super(2, continuation);
        this.holder = spoolHolder;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((OldestSpoolRowQuery) l((I1.d_2) obj2, (d2.x_2) obj)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 continuation, Object obj) {
        return new OldestSpoolRowQuery(this.holder, continuation);
    }

    @Override
    public final Object o(Object obj) {
        E1.a_2.e(obj);
        WebhookHandler dao = (WebhookHandler) (VoiceSpoolDao) ((AppContainer) this.holder.getState()).spoolDao;
        dao.getClass();
        androidx.room.s_2 query = androidx.room.s_2.a("SELECT * FROM voice_spool ORDER BY seq LIMIT 1");
        androidx.room.q_2 database = (androidx.room.q_2) dao.database;
        database.assertNotSuspendingTransaction();
        VoiceRow row = null;
        Cursor cursor = database.query(query, null);
        VoiceSpoolEntity entity;
        try {
            // Column indices are looked up by name before any read, so the reads do not depend on
            // the column order that SELECT * returns.
            int seqIndex = g0.f_2.z(cursor, "seq");
            int msgIdIndex = g0.f_2.z(cursor, "msg_id");
            int transcriptionIndex = g0.f_2.z(cursor, "transcription");
            int recordedAtIndex = g0.f_2.z(cursor, "recorded_at_ms");
            int spooledAtIndex = g0.f_2.z(cursor, "spooled_at_ms");
            // moveToFirst is false on an empty result, which leaves entity null and makes the
            // method return null.
            if (cursor.moveToFirst()) {
                long seq = cursor.getLong(seqIndex);
                String msgId = cursor.getString(msgIdIndex);
                String transcription = cursor.getString(transcriptionIndex);
                long recordedAtMs = cursor.getLong(recordedAtIndex);
                long spooledAtMs = cursor.getLong(spooledAtIndex);
                entity = new VoiceSpoolEntity(seq, msgId, transcription, recordedAtMs, spooledAtMs);
            } else {
                entity = null;
            }
        } finally {
            // The cursor is closed and query.e() is called in finally, so both happen even when a
            // read throws.
            cursor.close();
            query.e();
        }
        // Copies the entity's five fields into a VoiceRow, the form returned to callers.
        if (entity != null) {
            String msgId = entity.msgId;
            String transcription = entity.transcription;
            long seq = entity.seq;
            long recordedAtMs = entity.recordedAtMs;
            long spooledAtMs = entity.spooledAtMs;
            row = new VoiceRow(seq, msgId, transcription, recordedAtMs, spooledAtMs);
        }
        return row;
    }
}
