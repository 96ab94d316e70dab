package com.cytetra.browse

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** Endpoint on a node. Resources are kept as raw JSON. */
@Serializable
data class WireEndpoint(
    val id: String,
    val node: String,
    val node_label: String? = null,
    val status: String = "",
    val resources: JsonElement? = null,
    val endpoint_type: String? = null,
    val project: String? = null,
)
