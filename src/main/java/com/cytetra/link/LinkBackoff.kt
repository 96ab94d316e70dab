package com.cytetra.link

/** Per-host reconnect delay: 1s → 2s → 4s … capped at 60s. */
object LinkBackoff {
    const val BASE_MS = 1_000L
    const val MAX_MS = 60_000L

    /**
     * The shift is capped at 6: 1000 shl 6 = 64000, clamped to 60000; a negative attempt gives
     * 1000.
     */
    fun delayMs(attempt: Int): Long =
        (BASE_MS shl attempt.coerceIn(0, 6)).coerceAtMost(MAX_MS)
}
