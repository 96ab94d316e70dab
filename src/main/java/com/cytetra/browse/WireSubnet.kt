/*
 * Serializable subnet record holding a name and its endpoints; a missing endpoints field decodes
 * as an empty list.
 */
package com.cytetra.browse

import kotlinx.serialization.Serializable

@Serializable
data class WireSubnet(
    val name: String,
    val endpoints: List<WireEndpoint> = emptyList()
)
