/*
 * Defines the pair-code payload, which kotlinx.serialization encodes to and decodes from JSON
 * through one shared Json instance. Callers pass raw pasted text to parse, which trims it, decodes
 * it, then checks the version and that node, endpoint and token are non-blank. The first failing
 * check returns an Err with a user-facing message; otherwise parse returns Ok.
 */
package com.cytetra.pairing

import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * The JSON object carried by a pair-code:
 *   { "v": 1, "node": "<z-base-32>", "endpoint": "<endpoint-id>", "token": "<uuid>" }
 */
@Serializable
data class QrPayload(
    val v: Int,
    val node: String,
    val endpoint: String,
    val token: String,
) {
    /** Serialize to the pair-code JSON shape. */
    fun toWireJson(): String = json.encodeToString(serializer(), this)

    companion object {
        /** Supported wire version. */
        const val SUPPORTED_VERSION: Int = 1

        private val json: Json = Json {
            // Unknown keys are skipped rather than rejected, so a payload with additional fields
            // still decodes.
            ignoreUnknownKeys = true
        }

        /** Parse a raw pair-code blob. Accepts only v1 payloads. */
        fun parse(text: String): ParseResult {
            val trimmed = text.trim()
            if (trimmed.isEmpty()) {
                return ParseResult.Err("paste the host's pair-code JSON")
            }

            val payload = try {
                json.decodeFromString<QrPayload>(trimmed)
            } catch (e: IllegalArgumentException) {
                // SerializationException extends IllegalArgumentException, so malformed JSON and
                // missing or mistyped fields all end up here.
                return ParseResult.Err("not a pair-code payload: ${e.message}")
            }

            // A payload like {"v":2,...} still decodes but is rejected here.
            if (payload.v != SUPPORTED_VERSION) {
                return ParseResult.Err(
                    "unsupported pair-code version ${payload.v} (this app speaks v$SUPPORTED_VERSION)",
                )
            }
            // Decoding accepts "" or "  " as a valid string, so each field is checked for
            // blankness here.
            if (payload.node.isBlank()) {
                return ParseResult.Err("pair-code is missing the node key")
            }
            if (payload.endpoint.isBlank()) {
                return ParseResult.Err("pair-code is missing the endpoint id")
            }
            if (payload.token.isBlank()) {
                return ParseResult.Err("pair-code is missing the token")
            }

            return ParseResult.Ok(payload)
        }

        sealed interface ParseResult {
            data class Ok(val payload: QrPayload) : ParseResult
            data class Err(val message: String) : ParseResult
        }
    }
}
