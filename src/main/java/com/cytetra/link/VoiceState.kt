/*
 * Immutable snapshot of a voice link's URL, token, bind error, pending count and last outcome.
 */
package com.cytetra.link

import com.cytetra.voice.VoiceOutcome

data class VoiceState(
    val url: String?,
    val bindError: String?,
    val token: String?,
    val pending: Int,
    val lastOutcome: VoiceOutcome?,
    val bound: Boolean = false,
    val lastReceivedAt: Long? = null,
)
