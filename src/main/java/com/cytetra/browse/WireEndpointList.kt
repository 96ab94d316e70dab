/*
 * Decoded shape holding subnet entries and local endpoint entries together.
 */
package com.cytetra.browse

import kotlinx.serialization.Serializable

/**
 * Either list missing from the input decodes as empty.
 */
@Serializable
internal data class WireEndpointList(
    val subnets: List<WireSubnet> = emptyList(),
    val local: List<WireLocalEndpoint> = emptyList(),
)
