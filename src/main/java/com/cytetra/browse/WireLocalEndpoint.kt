/*
 * Serializable internal record that identifies a local endpoint only by its string id.
 */
package com.cytetra.browse

import kotlinx.serialization.Serializable

@Serializable
internal data class WireLocalEndpoint(
    val id: String
)
