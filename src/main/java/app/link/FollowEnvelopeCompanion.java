package app.link;

/**
 * Hands out the shared FollowEnvelopeSerializer that FollowEventCompanion.parse decodes with.
 */
public final class FollowEnvelopeCompanion {
    public final m2.a_2 serializer() {
        return FollowEnvelopeSerializer.instance;
    }
}
