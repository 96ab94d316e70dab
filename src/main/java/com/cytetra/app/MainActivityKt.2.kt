package com.cytetra.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.cytetra.link.VoiceState
import com.cytetra.voice.VoiceOutcome

/**
 * Pick the link state the host column shows while a long link operation is in flight.
 * "revoking…" has no HostState of its own, so it rides the Scanning slot.
 */
internal fun progressHostState(op: LinkOp): HostState = when (op) {
    LinkOp.CONNECTING -> HostState.Scanning("connecting…")
    LinkOp.STARTING -> HostState.Starting
    LinkOp.REVOKING -> HostState.Scanning("revoking…")
}

@Composable
private fun VoiceCard(voice: VoiceState?, onRegenerate: () -> Unit) {
    val clip = LocalClipboardManager.current
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text("Pebble voice", style = MaterialTheme.typography.titleMedium)
            when {
                // A null state means the voice pipe has not reported yet, which differs from a
                // bind failure.
                voice == null -> Text(
                    "voice pipe starting…",
                    style = MaterialTheme.typography.bodySmall,
                )
                // A bind error replaces the whole detail block, so url, token and buttons stay
                // hidden until binding succeeds.
                voice.bindError != null -> Text(
                    voice.bindError,
                    style = MaterialTheme.typography.bodySmall,
                )
                else -> {
                    Text(
                        "webhook: ${voice.url}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Receiver reachability line.
                    val reach = when {
                        // An unbound receiver reads DOWN even if something arrived before, so a
                        // stale last-received time never suggests the pipe is live.
                        !voice.bound -> "receiver: DOWN — dictations refused"
                        else -> voice.lastReceivedAt?.let {
                            "receiver: listening · last received ${agoLabel(it)}"
                        } ?: "receiver: listening · nothing received yet"
                    }
                    Text(reach, style = MaterialTheme.typography.bodySmall)
                    Text(
                        "token: ${voice.token ?: "generating…"}",
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Zero or fewer pending dictations hides this line rather than showing a count
                    // of 0.
                    if (voice.pending > 0) {
                        Text(
                            "pending dictations: ${voice.pending}",
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                    // No outcome line appears before the first dictation is delivered or refused.
                    voice.lastOutcome?.let { o ->
                        val text = when (o) {
                            is VoiceOutcome.Delivered -> "last: ${o.outcome} via ${o.via}"
                            is VoiceOutcome.Refused -> "last: refused (${o.outcome}) by ${o.via}"
                        }
                        Text(text, style = MaterialTheme.typography.bodySmall)
                    }
                    Row {
                        // Copy does nothing while the token is still null, so the clipboard never
                        // receives the "generating…" placeholder.
                        TextButton(
                            onClick = { voice.token?.let { clip.setText(AnnotatedString(it)) } },
                        ) { Text("Copy token") }
                        TextButton(onClick = onRegenerate) { Text("Regenerate") }
                    }
                }
            }
        }
    }
}
