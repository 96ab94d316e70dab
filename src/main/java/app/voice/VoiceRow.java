/*
 * Immutable record of one spooled voice entry, in the form built from the voice_spool table, with
 * equality and hashing over all five fields and a readable toString.
 */
package app.voice;

public final class VoiceRow {

    /**
     * Position in the spool; the oldest-row query orders by it, and the delete removes the row
     * that matches it.
     */
    public final long seq;

    public final String msgId;

    public final String transcription;

    public final long recordedAtMs;

    public final long spooledAtMs;

    public VoiceRow(long seq, String msgId, String transcription, long recordedAtMs, long spooledAtMs) {
        S1.j_2.e(msgId, "msgId");
        S1.j_2.e(transcription, "transcription");
        this.seq = seq;
        this.msgId = msgId;
        this.transcription = transcription;
        this.recordedAtMs = recordedAtMs;
        this.spooledAtMs = spooledAtMs;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoiceRow)) {
            return false;
        }
        VoiceRow voiceRow = (VoiceRow) obj;
        // Two rows are equal only when seq, both strings and both timestamps all match, so rows
        // with the same msgId but a different seq are not equal.
        return this.seq == voiceRow.seq && S1.j_2.a(this.msgId, voiceRow.msgId) && S1.j_2.a(this.transcription, voiceRow.transcription) && this.recordedAtMs == voiceRow.recordedAtMs && this.spooledAtMs == voiceRow.spooledAtMs;
    }

    public final int hashCode() {
        // Starts from the seq hash times 31, folds in msgId, transcription and recordedAtMs
        // through the A.q_2 helpers, then adds the spooledAtMs hash.
        return Long.hashCode(this.spooledAtMs) + A.q_2.c(A.q_2.e(this.transcription, A.q_2.e(this.msgId, Long.hashCode(this.seq) * 31, 31), 31), 31, this.recordedAtMs);
    }

    public final String toString() {
        long seq = this.seq;
        String str = this.msgId;
        String str2 = this.transcription;
        long recordedAt = this.recordedAtMs;
        long spooledAt = this.spooledAtMs;
        StringBuilder sb = new StringBuilder("VoiceRow(seq=");
        sb.append(seq);
        sb.append(", msgId=");
        sb.append(str);
        sb.append(", transcription=");
        sb.append(str2);
        sb.append(", recordedAtMs=");
        sb.append(recordedAt);
        sb.append(", spooledAtMs=");
        sb.append(spooledAt);
        sb.append(")");
        return sb.toString();
    }
}
