package com.cytetra.link

import com.cytetra.pairing.PairedHost
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/** [LinkConnector] backed by [LinkNative]. */
object NativeLinkConnector : LinkConnector {

    /**
     * The returned handle is what ping and close take. The host goes to native code in its QR
     * payload's wire JSON.
     */
    override suspend fun connect(host: PairedHost): Long = withContext(LinkIo.dispatcher) {
        LinkNative.connect(host.toQrPayload().toWireJson())
    }

    override suspend fun ping(handle: Long): Unit = withContext(LinkIo.dispatcher) {
        LinkNative.ping(handle)
    }

    // NonCancellable: closing still runs while the caller is being cancelled.
    override suspend fun close(handle: Long): Unit = withContext(NonCancellable + LinkIo.dispatcher) {
        LinkNative.close(handle)
    }
}
