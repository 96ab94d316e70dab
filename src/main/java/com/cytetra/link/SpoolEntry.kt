package com.cytetra.link

import kotlinx.serialization.Serializable

/** One notification spooled by the host, as read from a JSON array reply. */
@Serializable
data class SpoolEntry(
    val msg_id: String? = null,
    val ts_ms: Long,
    val from: String,
    val kind: String,
    val body: String,
    val json: String? = null,
)
