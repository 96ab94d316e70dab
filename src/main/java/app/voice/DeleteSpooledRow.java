/*
 * Coroutine body that deletes one spooled voice row by its seq. g builds a fresh instance through
 * l for the given continuation and then runs o. o reaches the spool DAO through the holder's
 * state, binds the seq to the delete statement and executes it inside a transaction.
 */
package app.voice;

import app.AppContainer;
import app.transcription.WebhookHandler;

public final class DeleteSpooledRow extends K1.i_2 implements R1.e_2 {
    public final DecayAnimation holder;
    public final VoiceRow row;

    public DeleteSpooledRow(DecayAnimation spoolHolder, VoiceRow row, I1.d_2 continuation) {
        super(2, continuation);
        this.holder = spoolHolder;
        this.row = row;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((DeleteSpooledRow) l((I1.d_2) obj2, (d2.x_2) obj)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 continuation, Object obj) {
        return new DeleteSpooledRow(this.holder, this.row, continuation);
    }

    @Override
    public final Object o(Object obj) {
        E1.a_2.e(obj);
        AppContainer container = (AppContainer) this.holder.getState();
        long seq = this.row.seq;
        WebhookHandler dao = (WebhookHandler) (VoiceSpoolDao) container.spoolDao;
        androidx.room.q_2 database = (androidx.room.q_2) dao.database;
        database.assertNotSuspendingTransaction();
        VoiceSpoolStatement deleteStatement = (VoiceSpoolStatement) dao.deleteStatement;
        androidx.room.q_2 statementDatabase = deleteStatement.database;
        statementDatabase.assertNotMainThread();
        q1.e_2 statement;
        // Reuse the shared statement unless it is already in use
        if (deleteStatement.lock.compareAndSet(false, true)) {
            statement = (q1.e_2) deleteStatement.statement.getValue();
        } else {
            statement = statementDatabase.compileStatement("DELETE FROM voice_spool WHERE seq = ?");
        }
        // Binds the row's seq to the statement's single placeholder, index 1.
        statement.J(seq, 1);
        try {
            database.beginTransaction();
            try {
                statement.t();
                database.setTransactionSuccessful();
            } finally {
                // endTransaction runs even if the delete throws, and the transaction commits only
                // when setTransactionSuccessful was reached first.
                database.endTransaction();
            }
        } finally {
            // Release runs in the outer finally, so the statement is handed back even when the
            // delete or the transaction fails.
            deleteStatement.release(statement);
        }
        return E1.z_2.a;
    }
}
