/*
 * Creates a WebhookHandler with the Application and 2, then starts it.
 */
package app.hosts

import android.app.Application
import app.transcription.WebhookHandler

class WaitForAppCoroutine(val viewModel: HostViewModel) {

    suspend fun invoke() {
        WebhookHandler(viewModel.getApplication<Application>(), 2).start()
    }
}
