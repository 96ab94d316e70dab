/*
 * Serializable record of one history entry; msg_id and json may be absent.
 */
package com.cytetra.endpoint

import kotlinx.serialization.Serializable

/**
 * Missing msg_id or json decode to null defaults.
 */
@Serializable
data class HistoryRow(
    val msg_id: String? = null,
    val ts_ms: Long,
    val dir: String,
    val from: String,
    val body: String,
    val json: String? = null,
)
