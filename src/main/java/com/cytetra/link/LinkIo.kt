package com.cytetra.link

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** One bounded pool (at most 8 threads of Dispatchers.IO) for the link layer's blocking work. */
object LinkIo {
    /**
     * Threads are borrowed from Dispatchers.IO, so at most 8 link tasks block at once.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO.limitedParallelism(8)
}
