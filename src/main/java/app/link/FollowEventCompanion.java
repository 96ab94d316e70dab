/*
 * Parses one follow-stream envelope string into a FollowEvent. The text is decoded into a
 * FollowEnvelope with the shared json format, then the event name picks the result among delta,
 * end, error and timeout, and any other name becomes a FollowError.
 */
package app.link;

import app.common.Helpers;
import app.history.HistoryJsonLambdas;
import app.ui.UiUtils;

public final class FollowEventCompanion {
    public static final FollowEventCompanion INSTANCE = new FollowEventCompanion();
    public static final r2.q_2 json = UiUtils.buildJsonConfig(new HistoryJsonLambdas(21));

    public static FollowEvent parse(String envelopeJson) {
        FollowEnvelope followEnvelope;
        S1.j_2.e(envelopeJson, "envelopeJson");
        try {
            r2.c_2 format = json;
            format.getClass();
            followEnvelope = (FollowEnvelope) format.a(envelopeJson, FollowEnvelope.Companion.serializer());
        } catch (IllegalArgumentException e) {
            return new FollowError(Helpers.concat("bad follow envelope: ", e.getMessage()));
        }
        String event = followEnvelope.event;
        if (S1.j_2.a(event, "delta")) {
            String delta = followEnvelope.delta;
            return delta != null ? new FollowDelta(delta) : new FollowError("delta envelope missing delta field");
        }
        if (S1.j_2.a(event, "end")) {
            return FollowEnd.INSTANCE;
        }
        if (S1.j_2.a(event, "error")) {
            String message = followEnvelope.message;
            // Example: an error envelope without a message yields FollowError("unknown stream
            // error").
            return new FollowError(message != null ? message : "unknown stream error");
        }
        if (S1.j_2.a(event, "timeout")) {
            return FollowTimeout.INSTANCE;
        }
        return new FollowError("unknown follow event: ".concat(event));
    }
}
