package com.cytetra.app

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytetra.browse.BrowsedEndpoint
import com.cytetra.browse.BrowsedSubnet

@Composable
private fun SubnetHeader(subnet: BrowsedSubnet) {
    Text(
        "${subnet.name}  ·  ${subnet.endpoints.size} endpoints",
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(top = 8.dp),
    )
}

@Composable
private fun EndpointRow(ep: BrowsedEndpoint, onOpen: () -> Unit) {
    // The whole card is the click target, so tapping any instance line opens the endpoint.
    Card(onClick = onOpen, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(12.dp)) {
            // A filled dot marks an active endpoint and a hollow one an inactive endpoint.
            Text(
                "${if (ep.isActive) "●" else "○"} ${ep.id}",
                style = MaterialTheme.typography.titleSmall,
            )
            ep.instances.forEach { inst ->
                // Fall back to a short node id when the node has no label.
                val name = inst.nodeLabel ?: inst.node.take(8)
                // Null status, type or project entries are dropped, so a missing field leaves no
                // stray separator. The host count is always present, so the joined line is never
                // empty.
                val parts = listOfNotNull(
                    inst.statusLine,
                    inst.endpointType,
                    inst.project?.let { "project $it" },
                    "via ${inst.via.size} host(s)",
                )
                Text(
                    "@$name — ${parts.joinToString("  ·  ")}",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
