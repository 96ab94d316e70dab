/*
 * Builds a VoiceState from a token, a pending count, the last VoiceOutcome and the last receive
 * time. k casts its four arguments, copies them onto a new instance that shares this one's store,
 * baseUrl and config, and runs o on that copy, so the fields of the instance k is called on stay
 * untouched. o also writes the token into store.h before building the snapshot.
 */
package app.link;

import app.voice.VoiceOutcome;
import app.voice.WebhookServer;

public final class BindVoiceStateJob extends K1.i_2 implements R1.h_2 {
    public VoiceOutcome lastOutcome;
    public Long lastReceivedAt;
    public int pending;
    public String token;
    public final S1.u_2 store;
    /**
     * Passed to VoiceState as bindError; when it is null, the URL slot gets the local default
     * instead.
     */
    public final String baseUrl;
    public final WebhookServer config;

    public BindVoiceStateJob(S1.u_2 store, String baseUrl, WebhookServer config, I1.d_2 continuation) {
        super(5, continuation);
        this.store = store;
        this.baseUrl = baseUrl;
        this.config = config;
    }

    @Override
    public final Object k(Object tokenArg, Object pendingArg, Object outcomeArg, Object receivedAtArg, Object continuation) {
        String newToken = (String) tokenArg;
        int pendingCount = ((Number) pendingArg).intValue();
        VoiceOutcome outcome = (VoiceOutcome) outcomeArg;
        Long receivedAt = (Long) receivedAtArg;
        BindVoiceStateJob bindVoiceStateJob = new BindVoiceStateJob(store, baseUrl, config, (I1.d_2) continuation);
        bindVoiceStateJob.token = newToken;
        bindVoiceStateJob.pending = pendingCount;
        bindVoiceStateJob.lastOutcome = outcome;
        bindVoiceStateJob.lastReceivedAt = receivedAt;
        return bindVoiceStateJob.o(E1.z_2.a);
    }

    @Override
    public final Object o(Object result) {
        E1.a_2.e(result);
        String currentToken = token;
        int pendingCount = pending;
        VoiceOutcome outcome = lastOutcome;
        Long receivedAt = lastReceivedAt;
        // This write happens on every run of o, before the snapshot is returned; bound in the
        // snapshot is true only while config.serverSocket is non-null.
        store.h = currentToken;
        // The local default URL is reported only when there is no bind error.
        return new VoiceState(this.baseUrl == null ? "http://127.0.0.1:8646/" : null, this.baseUrl, currentToken, pendingCount, outcome, this.config.serverSocket != null, receivedAt);
    }
}
