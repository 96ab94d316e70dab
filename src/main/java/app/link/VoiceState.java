/*
 * An immutable snapshot of the voice webhook status: the local URL or a bind error, a token, the
 * pending count, the last outcome, whether a server socket is bound and when something was last
 * received. BindVoiceStateJob builds it, passing exactly one of url and bindError as non-null, and
 * VoiceStateSender pushes each one to LinkService.eventFlow.
 */
package app.link;

import app.common.Helpers;
import app.support.IntHashing;
import app.voice.VoiceOutcome;

public final class VoiceState {
    public final String bindError;
    public final boolean bound;
    public final VoiceOutcome lastOutcome;
    public final Long lastReceivedAt;
    public final int pending;
    public final String token;
    public final String url;

    public VoiceState(String url, String bindError, String token, int pending, VoiceOutcome lastOutcome, boolean bound, Long lastReceivedAt) {
        this.url = url;
        this.bindError = bindError;
        this.token = token;
        this.pending = pending;
        this.lastOutcome = lastOutcome;
        this.bound = bound;
        this.lastReceivedAt = lastReceivedAt;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VoiceState)) {
            return false;
        }
        VoiceState voiceState = (VoiceState) obj;
        if (!S1.j_2.a(this.url, voiceState.url)) {
            return false;
        }
        if (!S1.j_2.a(this.bindError, voiceState.bindError)) {
            return false;
        }
        if (!S1.j_2.a(this.token, voiceState.token)) {
            return false;
        }
        if (this.pending != voiceState.pending) {
            return false;
        }
        if (!S1.j_2.a(this.lastOutcome, voiceState.lastOutcome)) {
            return false;
        }
        if (this.bound != voiceState.bound) {
            return false;
        }
        // equals compares all seven fields; lastReceivedAt is a boxed Long, so it is compared as
        // an object rather than with ==.
        return S1.j_2.a(this.lastReceivedAt, voiceState.lastReceivedAt);
    }

    @Override
    public final int hashCode() {
        // Nullable fields add 0 when null; pending is folded in through IntHashing.hashInt and
        // bound through Helpers.hashBoolean, each given 31.
        String urlValue = this.url;
        int hash = (urlValue == null ? 0 : urlValue.hashCode()) * 31;
        String error = this.bindError;
        hash = (hash + (error == null ? 0 : error.hashCode())) * 31;
        String tokenValue = this.token;
        hash = (hash + (tokenValue == null ? 0 : tokenValue.hashCode())) * 31;
        int withPending = IntHashing.hashInt(this.pending, hash, 31);
        VoiceOutcome outcome = this.lastOutcome;
        int withBound = Helpers.hashBoolean((withPending + (outcome == null ? 0 : outcome.hashCode())) * 31, 31, this.bound);
        Long receivedAt = this.lastReceivedAt;
        return withBound + (receivedAt != null ? receivedAt.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "VoiceState(url=" + this.url + ", bindError=" + this.bindError + ", token=" + this.token + ", pending=" + this.pending + ", lastOutcome=" + this.lastOutcome + ", bound=" + this.bound + ", lastReceivedAt=" + this.lastReceivedAt + ")";
    }
}
