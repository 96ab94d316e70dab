/*
 * Connects to a host through the native link, pairs using the stored client token and times one
 * ping, publishing each stage to the view model as Host.Working. It returns Host.Connected with
 * the ping time and host name, or Host.Failed with the error message, after handing the paired
 * host to the collector.
 */
package app.hosts

import android.app.Application
import android.os.SystemClock
import app.link.ClientIdentity
import app.transcription.PairingRequest
import com.cytetra.link.LinkNative

class ConnectAndPingCoroutine(
    val viewModel: HostViewModel,
    val request: PairingRequest,
    val collector: suspend (PairedHost) -> Unit,
) {
    val linkNative = LinkNative
    /**
     * This is set only when connect succeeds, and the finally block that closes it is reached only
     * after that, so a failed connect is never closed.
     */
    var connectionId: Long = 0L
    lateinit var pairResult: PairReply
    var pingMillis: Long = 0L

    suspend fun invoke(): Any {

        viewModel.setHostState(request.host, Host.Working(stage = "connecting"))
        try {
            connectionId = linkNative.connect(
                PairingRequest.json.encodeToString(PairingRequest.serializer(), request)
            )
        } catch (error: RuntimeException) {
            return Host.Failed(error = "connect: ${error.message}")
        }
        return try {
            viewModel.setHostState(request.host, Host.Working(stage = "pairing"))
            val token = ClientIdentity.load(viewModel.getApplication<Application>())
            val reply = linkNative.pair(connectionId, token)
            pairResult = HostViewModel.json.decodeFromString(PairReply.serializer(), reply)
            viewModel.setHostState(request.host, Host.Working(stage = "pinging"))
            // elapsedRealtime is monotonic, so wall-clock changes cannot skew the measurement;
            // readings of 5000 and 5042 give 42 ms.
            val startedAt = SystemClock.elapsedRealtime()
            linkNative.ping(connectionId)
            pingMillis = SystemClock.elapsedRealtime() - startedAt
            // If the collector throws a RuntimeException, the result becomes Failed even though
            // pairing and ping succeeded.
            collector(PairedHost(pairResult.id, pairResult.name))
            Host.Connected(pingMillis, pairResult.name)
        } catch (error: RuntimeException) {
            // Cancellation is a RuntimeException too; it propagates instead of becoming Failed.
            if (error is kotlinx.coroutines.CancellationException) throw error
            Host.Failed(error = error.message ?: "link error")
        } finally {
            // The connection is closed whether pairing succeeded or not.
            try { linkNative.close(connectionId) } catch (_: RuntimeException) {}
        }
    }
}
