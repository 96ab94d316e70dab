package com.cytetra.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

// Lays out the pairing box, the voice card, the battery card and the paired hosts list,
// and shows the star picker dialog while one is open.
@Composable
fun HostsScreen(vm: PairingViewModel = viewModel()) {
    val hosts = vm.hosts.collectAsState()
    val statuses = vm.statuses.collectAsState()
    val linkStates = vm.linkStates.collectAsState()
    val message = vm.pairMessage.collectAsState()
    val voice = vm.voice.collectAsState()
    val starPicker = vm.starPicker.collectAsState()
    // The dialog is composed only while starPicker holds a value. onPick uses the captured
    // picker's node, so the choice applies to the host the dialog was opened for.
    starPicker.value?.let { picker ->
        StarPickerDialog(
            picker = picker,
            onPick = { user -> vm.setStarUser(picker.node, user) },
            onDismiss = vm::closeStarPicker,
        )
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        PairBox(message.value, onPair = vm::pairFromPaste)
        VoiceCard(voice.value, onRegenerate = vm::regenerateToken)
        BatteryOptCard()

        // An empty host list shows pairing instructions instead of the header and list.
        if (hosts.value.isEmpty()) {
            Text(
                "No hosts paired yet. Run `spt-mobile-host pair-code` and paste its JSON above.",
                style = MaterialTheme.typography.bodyMedium,
            )
        } else {
            // Rows keep the order of vm.hosts, which the header calls dial order.
            Text("Paired hosts (dial order)", style = MaterialTheme.typography.titleMedium)
            // Link state and status are looked up by node and are null for a host with no entry in
            // those maps.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Rows are keyed by node so state follows a host when the order changes.
                items(hosts.value, key = { it.node }) { host ->
                    PairedRow(
                        host = host,
                        onForget = { vm.forget(host.node) },
                        link = linkStates.value[host.node],
                        status = statuses.value[host.node],
                    )
                }
            }
        }
    }
}
