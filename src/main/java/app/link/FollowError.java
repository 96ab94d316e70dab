/*
 * The follow event for a failure, holding a non-null message; FollowEventCompanion.parse produces
 * it for bad envelopes, unknown events and stream error events.
 */
package app.link;

public final class FollowError implements FollowEvent {
    public final String message;

    public FollowError(String message) {
        S1.j_2.e(message, "message");
        this.message = message;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FollowError)) {
            return false;
        }
        // Equality and hashCode use only message.
        return S1.j_2.a(this.message, ((FollowError) obj).message);
    }

    @Override
    public final int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return "Error(message=" + this.message + ")";
    }
}
