package com.cytetra.voice

/** Outcome of a delivery: the route it went over ([via]) and how it ended ([outcome]). */
sealed interface VoiceOutcome {
    /** Delivered over [via]. */
    data class Delivered(val via: String, val outcome: String) : VoiceOutcome

    /** Refused on [via]. */
    data class Refused(val via: String, val outcome: String) : VoiceOutcome
}
