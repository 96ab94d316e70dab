package com.cytetra.app

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

// Dialog for starring one of a host's endpoints; shows an error, a loading state,
// an empty state, or the list of endpoint choices.
@Composable
private fun StarPickerDialog(
    picker: PairingViewModel.StarPicker,
    onPick: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    // "No preference" passes null to onPick, unlike Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { onPick(null) }) { Text("No preference") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Cancel") }
        },
        title = { Text("Star for ${picker.hostLabel}") },
        text = {
            when {
                // Error is checked first so it shows even when choices exist; null choices means
                // still loading, unlike an empty list.
                picker.error != null -> Text(picker.error)
                picker.choices == null -> Text("loading endpoints…")
                picker.choices.isEmpty() ->
                    Text("host reports no endpoints")
                else -> LazyColumn {
                    // Each endpoint string is its own key, so choices must hold no duplicates,
                    // which Compose rejects at runtime.
                    items(picker.choices, key = { it }) { target ->
                        StarChoiceItem(target, onPick)
                    }
                }
            }
        },
    )
}
