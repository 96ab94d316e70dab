package com.cytetra.browse

/**
 * A subnet name and the endpoints reachable through it.
 */
data class BrowsedSubnet(
    val name: String,
    val endpoints: List<BrowsedEndpoint>,
)
