package com.cytetra.app

/**
 * The state of a link probe. Exactly one state applies at a time, which lets
 * callers switch on the sealed hierarchy rather than on nullable fields and flags.
 */
sealed interface LinkStatus {
    /** No probe has run yet. */
    data object Idle : LinkStatus

    /** A probe is in flight; [step] labels the current stage. */
    data class Working(val step: String) : LinkStatus

    /** The target answered, reporting [hostVersion] after [pingMs] milliseconds. */
    data class Proven(val hostVersion: String, val pingMs: Long) : LinkStatus

    /** The probe failed with [message]. */
    data class Failed(val message: String) : LinkStatus
}
