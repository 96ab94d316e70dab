/*
 * A ConnectionState for a pending reconnect attempt: the attempt number, the wait in milliseconds
 * and the last error text.
 */
package app.link;

import app.common.Helpers;

public final class RetryBackoff implements ConnectionState {
    public final int attempt;
    public final long delayMs;
    public final String lastError;

    /**
     * Arguments come in a different order from the fields: delay first, then error, then attempt.
     */
    public RetryBackoff(long delayMs, String lastError, int attempt) {
        this.attempt = attempt;
        this.delayMs = delayMs;
        this.lastError = lastError;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RetryBackoff)) {
            return false;
        }
        RetryBackoff retryBackoff = (RetryBackoff) obj;
        if (this.attempt != retryBackoff.attempt) {
            return false;
        }
        if (this.delayMs != retryBackoff.delayMs) {
            return false;
        }
        return S1.j_2.a(this.lastError, retryBackoff.lastError);
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, seeding with the attempt hash times 31, folding in
        // delayMs through Helpers.hashLong, then adding lastError's hash.
        return this.lastError.hashCode() + Helpers.hashLong(Integer.hashCode(this.attempt) * 31, 31, this.delayMs);
    }

    @Override
    public final String toString() {
        return "Backoff(attempt=" + this.attempt + ", delayMs=" + this.delayMs + ", lastError=" + this.lastError + ")";
    }
}
