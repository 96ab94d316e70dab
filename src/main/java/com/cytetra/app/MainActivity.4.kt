package com.cytetra.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytetra.link.HostLinkState
import com.cytetra.pairing.PairedHost

/** One paired host as a card: endpoint, node and version, link health, star, proof state and actions. */
@Composable
private fun HostRow(
    host: PairedHost,
    link: HostLinkState,
    proof: LinkStatus,
    onPing: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit,
    onRemove: () -> Unit,
    onPickStar: () -> Unit,
) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            Text(host.endpoint, style = MaterialTheme.typography.titleMedium)
            // A null hostVersion gives an empty suffix, so the line shows only nodeShort; "2.1"
            // would give nodeShort followed by "  ·  host 2.1".
            val version = host.hostVersion?.let { "  ·  host $it" }.orEmpty()
            Text("${host.nodeShort}$version", style = MaterialTheme.typography.bodySmall)
            Text(linkLine(link), style = MaterialTheme.typography.bodyMedium)
            // A null star shows the "none" wording instead of a blank value.
            Text(
                "star: ${host.star ?: "none — voice skips this host"}",
                style = MaterialTheme.typography.bodySmall,
            )
            when (proof) {
                // Idle adds no text, so the proof line appears only once a check has started or
                // finished.
                LinkStatus.Idle -> {}
                is LinkStatus.Working -> Text("proof: ${proof.step}…", style = MaterialTheme.typography.bodySmall)
                is LinkStatus.Proven -> Text(
                    "proof: ok ✓  ping ${proof.pingMs} ms  (host ${proof.hostVersion})",
                    style = MaterialTheme.typography.bodySmall,
                )
                is LinkStatus.Failed -> Text(
                    "proof: failed — ${proof.message}",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Row(verticalAlignment = Alignment.Top) {
                TextButton(onClick = onPing) { Text("Ping") }
                TextButton(onClick = onPickStar) { Text("★") }
                TextButton(onClick = onUp) { Text("▲") }
                TextButton(onClick = onDown) { Text("▼") }
                // This gap separates Remove from the ping, star and reorder buttons, which sit
                // directly next to each other.
                Spacer(Modifier.width(8.dp))
                TextButton(onClick = onRemove) { Text("Remove") }
            }
        }
    }
}
