package com.cytetra.browse

/**
 * An endpoint id and the instances found for it.
 */
data class BrowsedEndpoint(
    val id: String,
    val instances: List<BrowsedInstance>,
) {
    /**
     * Active when any instance is active; no instances means inactive.
     */
    val isActive: Boolean get() = instances.any { it.isActive }
}
