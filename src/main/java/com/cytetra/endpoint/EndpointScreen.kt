/*
 * Renders the screen for one endpoint: a view model keyed by the endpoint id is started once per
 * id, and its state flows are collected. Those flows drive a header line, an optional card for the
 * pending cross-node route, a timeline that scrolls itself, an error line and a compose box. Each
 * timeline row is drawn according to its subtype. Digest inputs are first parsed as event frames
 * and fall back to a plain header line when parsing returns null. Text typed in the compose box
 * goes to the view model's send, and its sending flag locks the input until it clears.
 */
package com.cytetra.endpoint

import android.app.Application
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * The endpoint screen: live digest timeline plus a compose box for sending messages.
 */
@Composable
fun EndpointScreen(endpointId: String, onBack: () -> Unit) {
    val context = LocalContext.current
    val app = context.applicationContext as Application
    // The key gives each endpoint id its own view model instance in the store; without it, the
    // default class-based key would hand every endpoint the first one created.
    val vm: EndpointViewModel = viewModel(
        key = "endpoint:$endpointId",
        factory = EndpointViewModel.factory(app, endpointId),
    )
    // Keyed on endpointId, so start runs when the screen first composes and again only if the id
    // changes, not on every recomposition.
    LaunchedEffect(endpointId) { vm.start() }
    // Route the system Back press to onBack.
    BackHandler(onBack = onBack)

    // The no-argument collectAsState works on StateFlows, so each value starts from the flow's
    // current value and recomposes the screen when it changes.
    val rows by vm.rows.collectAsState()
    val status by vm.status.collectAsState()
    val route by vm.route.collectAsState()
    val sending by vm.sending.collectAsState()
    val sendError by vm.sendError.collectAsState()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TextButton(onClick = onBack) { Text("\u2039 Back") }
            Column(Modifier.padding(start = 4.dp)) {
                Text(endpointId, style = MaterialTheme.typography.titleMedium)
                Text(statusLine(status, route), style = MaterialTheme.typography.bodySmall)
            }
        }

        (route as? DigestRoute.PendingCrossNode)?.let { PendingCrossNodeCard(it) }

        val listState = rememberLazyListState()
        // Keyed on the row count, so the list scrolls to the newest row only when rows are added
        // or removed; a row whose content changes in place does not trigger a scroll. The empty
        // check avoids scrolling to index -1.
        LaunchedEffect(rows.size) {
            if (rows.isNotEmpty()) listState.animateScrollToItem(rows.size - 1)
        }
        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            itemsIndexed(rows) { _, row -> TimelineRowCard(row) }
        }

        // A non-null error appears above the compose box until the view model clears it.
        sendError?.let {
            Text(
                "send failed: $it",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        ComposeBox(sending = sending, onSend = vm::send)
    }
}

/**
 * Only a Direct route adds its host. For example, status "online" with host "h1" gives "online  ·
 * digest via h1". Every other route shows the status alone.
 */
private fun statusLine(status: String, route: DigestRoute): String =
    when (route) {
        is DigestRoute.Direct -> "$status  \u00b7  digest via ${route.hostEndpoint}"
        else -> status
    }

/**
 * Shown when the endpoint's node has no paired host yet: lists the instances this
 * endpoint is known through.
 */
@Composable
private fun PendingCrossNodeCard(route: DigestRoute.PendingCrossNode) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(10.dp)) {
            Text("Digest pending cross-node", style = MaterialTheme.typography.titleSmall)
            Text(
                "No paired host runs on this endpoint's node yet — live digest " +
                    "arrives when one does. Messages and history still work.",
                style = MaterialTheme.typography.bodySmall,
            )
            // One line per instance. The node label is used when present, otherwise the first 8
            // characters of the node id, and null fields are dropped. For example, node
            // "abcdef123456", status "idle" and two via hosts give "@abcdef12 — idle  ·  via 2
            // host(s)".
            route.instances.forEach { inst ->
                val via = inst.nodeLabel ?: inst.node.take(8)
                val project = inst.project
                val extra = listOfNotNull(
                    inst.status,
                    inst.endpointType,
                    if (project != null) "project $project" else null,
                    "via ${inst.via.size} host(s)",
                )
                Text(
                    "@$via \u2014 ${extra.joinToString("  \u00b7  ")}",
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.padding(top = 4.dp),
                )
            }
        }
    }
}

@Composable
private fun ComposeBox(sending: Boolean, onSend: (String) -> Unit) {
    // rememberSaveable keeps an unsent draft across configuration changes such as rotation.
    var draft by rememberSaveable { mutableStateOf("") }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        OutlinedTextField(
            value = draft,
            onValueChange = { draft = it },
            modifier = Modifier.weight(1f),
            enabled = !sending,
            label = { Text("Message") },
        )
        // The draft is passed untrimmed and then cleared at once, without waiting for the send
        // result. Blank drafts cannot be sent, and sending is blocked while one is in flight.
        Button(
            onClick = {
                onSend(draft)
                draft = ""
            },
            enabled = !sending && draft.isNotBlank(),
        ) { Text(if (sending) "\u2026" else "Send") }
    }
}

@Composable
private fun TimelineRowCard(row: TimelineRow) {
    when (row) {
        is TimelineRow.Message -> Card(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(10.dp)) {
                // Outbound messages get a right arrow and inbound ones a left arrow. The time is
                // empty when tsMs is null.
                val arrow = if (row.outbound) "\u2192 " else "\u2190 "
                Text(
                    "$arrow${row.from}  \u00b7  ${clock(row.tsMs)}",
                    style = MaterialTheme.typography.labelSmall,
                )
                Text(row.body, style = MaterialTheme.typography.bodyMedium)
            }
        }
        is TimelineRow.DigestInput -> DigestInputRow(row)
        is TimelineRow.DigestEntry -> {
            // Agent turns render as bubbles; other entries as single lines.
            if (row.kind == "Agent") AgentBubble(row)
            else Text(
                text = digestLine(row),
                modifier = Modifier.padding(start = 12.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

@Composable
private fun DigestInputRow(row: TimelineRow.DigestInput) {
    // Parsing is remembered per text, so it reruns only when the row's text changes, not on every
    // recomposition.
    val frame = remember(row.text) { EventFrame.parse(row.text) }
    if (frame == null) {
        // Not an event frame: shown as a plain header line.
        Text(
            "\u25b8 " + row.text + (if (row.partial) "  (working\u2026)" else ""),
            modifier = Modifier.padding(top = 6.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        return
    }
    // An event frame: one collapsed line; tap to expand the body.
    var expanded by remember(row.text) { mutableStateOf(false) }
    OutlinedCard(
        onClick = { expanded = !expanded },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 6.dp),
    ) {
        Column(modifier = Modifier.padding(10.dp)) {
            // Frames without from or type attributes still render, using "?" and "msg".
            val from = frame.attr("from") ?: "?"
            val type = frame.attr("type") ?: "msg"
            Text(
                "${if (expanded) "\u25be" else "\u25b8"}  \u2709 $type from $from" +
                    if (row.partial) "  (working\u2026)" else "",
                style = MaterialTheme.typography.titleSmall,
            )
            if (expanded) {
                Text(
                    frame.body,
                    modifier = Modifier.padding(top = 6.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

@Composable
private fun AgentBubble(row: TimelineRow.DigestEntry) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.secondaryContainer,
        ),
    ) {
        Text(row.text, modifier = Modifier.padding(10.dp), style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Each known kind gets a marker, and any other kind prints the text unchanged. Context is cut to
 * its first 120 characters, so a 300-character context shows as its first 120 inside brackets.
 */
private fun digestLine(row: TimelineRow.DigestEntry): String =
    when (row.kind) {
        "Boundary" -> "\u2014 ${row.text} \u2014"
        "Context" -> "[${row.text.take(120)}]"
        "ToolSprint" -> "\u2699 ${row.text}"
        else -> row.text
    }

/**
 * Shared across calls; DateTimeFormatter is immutable, so one instance can be reused.
 */
private val clockFormat = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Formats epoch milliseconds as 24-hour HH:mm in the device's default time zone, and a null
 * timestamp yields an empty string.
 */
private fun clock(tsMs: Long?): String =
    tsMs?.let {
        clockFormat.format(Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()))
    } ?: ""
