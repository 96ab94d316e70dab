package app.link;

/**
 * Common type of the parsed follow events; Companion points to their parser.
 */
public interface FollowEvent {
    FollowEventCompanion Companion = FollowEventCompanion.INSTANCE;
}
