/*
 * The decoded form of one follow-stream envelope: a required event name and optional delta and
 * message strings. FollowEnvelopeSerializer fills it through the bitmask constructor, and
 * FollowEventCompanion.parse turns it into a FollowEvent.
 */
package app.link;

public final class FollowEnvelope {
    public static final FollowEnvelopeCompanion Companion = new FollowEnvelopeCompanion();
    public final String delta;
    public final String event;
    public final String message;

    /**
     * seenFields has bit 1 for event, 2 for delta and 4 for message; with bit 1 clear, q2.N_2.e
     * runs on the descriptor and construction goes no further. Example: 5 keeps event and message
     * and leaves delta null.
     */
    public FollowEnvelope(int seenFields, String event, String delta, String message) {
        if (1 != (seenFields & 1)) {
            q2.N_2.e(seenFields, 1, FollowEnvelopeSerializer.instance.d());
            throw null;
        }
        this.event = event;
        if ((seenFields & 2) == 0) {
            this.delta = null;
        } else {
            this.delta = delta;
        }
        if ((seenFields & 4) == 0) {
            this.message = null;
        } else {
            this.message = message;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FollowEnvelope)) {
            return false;
        }
        FollowEnvelope followEnvelope = (FollowEnvelope) obj;
        if (!S1.j_2.a(this.event, followEnvelope.event)) {
            return false;
        }
        if (!S1.j_2.a(this.delta, followEnvelope.delta)) {
            return false;
        }
        return S1.j_2.a(this.message, followEnvelope.message);
    }

    @Override
    public final int hashCode() {
        // A null delta or message adds 0 to the 31-based hash.
        int hash = this.event.hashCode() * 31;
        String deltaValue = this.delta;
        int hash2 = (hash + (deltaValue == null ? 0 : deltaValue.hashCode())) * 31;
        String messageValue = this.message;
        return hash2 + (messageValue != null ? messageValue.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Envelope(event=" + this.event + ", delta=" + this.delta + ", message=" + this.message + ")";
    }
}
