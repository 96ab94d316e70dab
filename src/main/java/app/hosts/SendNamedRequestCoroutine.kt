/*
 * Builds an Outbound from the name, a zero and the message, then sends it through the view model's
 * repository.
 */
package app.hosts

import app.transcription.Outbound

class SendNamedRequestCoroutine(
    val viewModel: HostViewModel,
    val name: String,
    val message: String,
) {

    suspend fun invoke() {
        val payload = Outbound(
            name,
            0,
            message,
        )
        viewModel.repository.send(payload)
    }
}
