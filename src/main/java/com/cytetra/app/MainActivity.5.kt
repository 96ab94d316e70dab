package com.cytetra.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cytetra.browse.BrowseViewModel

/**
 * vm defaults to the ViewModel of the nearest owner, so its state outlives recomposition of this
 * screen.
 */
@Composable
private fun BrowseScreen(onOpen: (String) -> Unit, vm: BrowseViewModel = viewModel()) {
    val subnets by vm.subnets.collectAsState()
    val refreshing by vm.refreshing.collectAsState()
    val message by vm.message.collectAsState()

    // Marks the ViewModel visible while this screen is in composition and not visible once it leaves.
    DisposableEffect(Unit) { vm.setVisible(true); onDispose { vm.setVisible(false) } }

    Column(
        Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Disabled while a refresh runs, so this button cannot start a second one.
            Button(onClick = vm::refresh, enabled = !refreshing) {
                Text(if (refreshing) "Refreshing…" else "Refresh")
            }
            message?.let { Text(it, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 12.dp)) }
        }
        // An empty list shows the hint in place of the list.
        if (subnets.isEmpty()) {
            Text("No endpoints. Pair a host and refresh.", style = MaterialTheme.typography.bodyMedium)
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // LazyColumn keys must be unique across the whole list. The "subnet:" prefix keeps
                // header keys apart from row keys. A repeated subnet name, or a repeated endpoint
                // id within one subnet, makes LazyColumn throw.
                subnets.forEach { subnet ->
                    item(key = "subnet:${subnet.name}") { SubnetHeader(subnet) }
                    items(subnet.endpoints, key = { "${subnet.name}/${it.id}" }) { ep ->
                        EndpointRow(ep, onOpen)
                    }
                }
            }
        }
    }
}
