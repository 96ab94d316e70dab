/*
 * One spooled message record with id, timestamp, sender, kind, body and optional JSON, read and
 * written by SpoolEntrySerializer under the field names its toString shows.
 */
package app.link;

import app.common.Helpers;

public final class SpoolEntry {
    public static final SpoolEntryCompanion Companion = new SpoolEntryCompanion();
    public final String msgId;
    public final String json;
    public final long tsMs;
    public final String from;
    public final String kind;
    public final String body;

    /**
     * Bits of seenFields: 1 msg_id, 2 ts_ms, 4 from, 8 kind, 16 body, 32 json; 30 is the set of
     * required ones. Example: 31 passes because 31 & 30 is 30 and leaves json null; 28 lacks ts_ms
     * and fails the check, so construction stops there.
     */
    public SpoolEntry(int seenFields, String msgId, long tsMs, String from, String kind, String body, String json) {
        if (30 != (seenFields & 30)) {
            q2.N_2.e(seenFields, 30, SpoolEntrySerializer.instance.d());
            throw null;
        }
        if ((seenFields & 1) == 0) {
            this.msgId = null;
        } else {
            this.msgId = msgId;
        }
        this.tsMs = tsMs;
        this.from = from;
        this.kind = kind;
        this.body = body;
        if ((seenFields & 32) == 0) {
            this.json = null;
        } else {
            this.json = json;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SpoolEntry)) {
            return false;
        }
        SpoolEntry spoolEntry = (SpoolEntry) obj;
        if (!S1.j_2.a(this.msgId, spoolEntry.msgId)) {
            return false;
        }
        if (this.tsMs != spoolEntry.tsMs) {
            return false;
        }
        if (!S1.j_2.a(this.from, spoolEntry.from)) {
            return false;
        }
        if (!S1.j_2.a(this.kind, spoolEntry.kind)) {
            return false;
        }
        if (!S1.j_2.a(this.body, spoolEntry.body)) {
            return false;
        }
        return S1.j_2.a(this.json, spoolEntry.json);
    }

    @Override
    public final int hashCode() {
        String id = this.msgId;
        // Fields fold in the order msgId, tsMs, from, kind, body, json, with 31 passed to each
        // helper and a null msgId or json counting as 0.
        int hash = Helpers.hashString(this.body, Helpers.hashString(this.kind, Helpers.hashString(this.from, Helpers.hashLong((id == null ? 0 : id.hashCode()) * 31, 31, this.tsMs), 31), 31), 31);
        String jsonValue = this.json;
        return hash + (jsonValue != null ? jsonValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "SpoolEntry(msg_id=" + this.msgId + ", ts_ms=" + this.tsMs + ", from=" + this.from + ", kind=" + this.kind + ", body=" + this.body + ", json=" + this.json + ")";
    }
}
