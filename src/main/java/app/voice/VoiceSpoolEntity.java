/*
 * Immutable row of the voice_spool table: an id seq, a message id, transcription text, and two
 * millisecond timestamps for when it was recorded and when it was spooled. VoiceSpoolStatement
 * binds these five fields in column order, and equality, hashing and toString use all of them.
 */
package app.voice;

import runtime.Checks;
import support.HashHelpers;

public final class VoiceSpoolEntity {
    public final long recordedAtMs;

    /**
     * VoiceSpoolStatement binds this through nullif(?, 0), so a seq of 0 is inserted as NULL.
     */
    public final long seq;

    public final String msgId;

    public final long spooledAtMs;

    public final String transcription;

    public VoiceSpoolEntity(long seq, String msgId, String transcription, long recordedAtMs, long spooledAtMs) {
        // msgId and transcription must be non-null; the timestamps are not range-checked.
        Checks.checkParameter(msgId, "msgId");
        Checks.checkParameter(transcription, "transcription");
        this.seq = seq;
        this.msgId = msgId;
        this.transcription = transcription;
        this.recordedAtMs = recordedAtMs;
        this.spooledAtMs = spooledAtMs;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VoiceSpoolEntity)) {
            return false;
        }
        VoiceSpoolEntity other2 = (VoiceSpoolEntity) other;
        if (this.seq != other2.seq) {
            return false;
        }
        if (!Checks.areEqual(this.msgId, other2.msgId) || !Checks.areEqual(this.transcription, other2.transcription) || this.recordedAtMs != other2.recordedAtMs || this.spooledAtMs != other2.spooledAtMs) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The hash starts from seq times 31, folds in msgId, transcription and recordedAtMs in
        // that order, and adds spooledAtMs last.
        return Long.hashCode(this.spooledAtMs) + HashHelpers.mixLong(HashHelpers.mixString(this.transcription, HashHelpers.mixString(this.msgId, Long.hashCode(this.seq) * 31, 31), 31), 31, this.recordedAtMs);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "VoiceSpoolEntity(seq=" + this.seq + ", msgId=" + this.msgId + ", transcription=" + this.transcription + ", recordedAtMs=" + this.recordedAtMs + ", spooledAtMs=" + this.spooledAtMs + ')';
    }
}
