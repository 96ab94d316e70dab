package com.cytetra.link

import com.cytetra.pairing.PairedHost

/** The link operations made per paired host. */
interface LinkConnector {
    /** Connects to [host] and returns the connection handle. */
    suspend fun connect(host: PairedHost): Long

    /** Keep-alive probe on an open connection. */
    suspend fun ping(handle: Long)

    /** Closes the connection behind [handle]. */
    suspend fun close(handle: Long)
}
