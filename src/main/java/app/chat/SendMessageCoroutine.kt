/*
 * Sends chat text through the running link service by passing a MessageRequest to
 * ClientIdentity.tryEachHost. On success it records a QueuedMessage locally and rebuilds the
 * timeline. The sending flag covers the whole call, and errorMessage holds the text of any
 * failure.
 */
package app.chat

import app.link.ClientIdentity
import app.transcription.ConnectionConfig
import app.transcription.HostInfo
import com.cytetra.link.LinkService
import g2.j
import messaging.MessageRequest
import java.util.UUID
import java.util.concurrent.CancellationException

suspend fun LinkChatViewModel.sendMessage(text: String) {
    sending.value = true
    errorMessage.value = null

    try {
        val svc = LinkService.publicStateFlow.value
            ?: throw RuntimeException("link service not running")
        val config = store.config as ConnectionConfig
        val hosts = j(config)
        val states = svc.states.value
        val clientMsgId = UUID.randomUUID().toString()
        // The id goes into the outbox before any host is tried.
        outbox.ids.add(clientMsgId)

        val request = MessageRequest(
            this,
            clientMsgId,
            text,
            null,
            1
        )
        val key = ClientIdentity.tryEachHost(hosts, states, request)
        val host = key.first as HostInfo
        val result = key.second as SendResult

        // A failed result is thrown so that the catch below turns its outcome into errorMessage.
        if (!result.success) {
            throw RuntimeException("send ${result.outcome}")
        }

        val sent = QueuedMessage(
            clientMessageId = clientMsgId,
            queuedAtMs = System.currentTimeMillis(),
            streamId = host.streamId,
            text = text
        )

        localSends.add(sent)
        rebuildTimeline()
    } catch (e: RuntimeException) {
        // Coroutine cancellation is a RuntimeException too, so it is rethrown instead of being
        // shown as an error.
        if (e is CancellationException) {
            throw e
        }
        errorMessage.value = e.message ?: "send failed"
    } finally {
        sending.value = false
    }
}
