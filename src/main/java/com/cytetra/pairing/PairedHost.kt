package com.cytetra.pairing

import kotlinx.serialization.Serializable

/**
 * A host this device is paired with. `node` is the identity (pair refreshes merge on it); `star` is the
 * client-side alias.
 */
@Serializable
data class PairedHost(
    val node: String,
    val endpoint: String,
    val token: String,
    val hostVersion: String? = null,
    val star: String? = null,
) {
    /** Short node-id label: the node itself when up to 12 chars, else its first 12 chars and an ellipsis. */
    val nodeShort: String get() = if (node.length <= 12) node else node.take(12) + "\u2026"

    /**
     * Only node, endpoint and token go into the payload; the star alias and host version stay on
     * this device.
     */
    fun toQrPayload(): QrPayload = QrPayload(QrPayload.SUPPORTED_VERSION, node, endpoint, token)
}
