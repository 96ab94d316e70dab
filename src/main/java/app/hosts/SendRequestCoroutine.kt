/*
 * Sends the message as a Request with 1 through the view model's repository.
 */
package app.hosts

import app.transcription.Request

class SendRequestCoroutine(val viewModel: HostViewModel, val message: String) {

    suspend fun invoke() {
        viewModel.repository.send(Request(1, message))
    }
}
