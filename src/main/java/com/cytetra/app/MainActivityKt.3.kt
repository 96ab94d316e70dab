package com.cytetra.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cytetra.link.HostLinkState

@Composable
private fun PairBox(message: String?, onPair: (String) -> Unit) {
    // rememberSaveable keeps the pasted text across configuration changes such as rotation.
    var pasted by rememberSaveable { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        OutlinedTextField(
            value = pasted,
            onValueChange = { pasted = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Paste pairing URI (spt://pair?...)") },
            minLines = 2,
        )
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The field is cleared right after onPair whatever it does, and the text goes through
            // unchecked, even when empty.
            Button(onClick = {
                onPair(pasted)
                pasted = ""
            }) { Text("Pair") }
            message?.let { Text(it, modifier = Modifier.padding(top = 12.dp), style = MaterialTheme.typography.bodyMedium) }
        }
    }
}

/**
 * Backoff shows whole seconds by integer division, so 2500 ms reads "retry in 2s" and anything
 * under 1000 ms reads "0s". A null link reads as down.
 */
private fun linkLine(link: HostLinkState?): String = when (link) {
    null -> "link: down"
    HostLinkState.Connecting -> "link: connecting…"
    is HostLinkState.Connected -> "link: up ●"
    is HostLinkState.Backoff -> "link: retry in ${link.delayMs / 1000}s (${link.lastError})"
}
