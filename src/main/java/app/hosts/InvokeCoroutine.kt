/*
 * Forwards every value of the supervisor's states flow into the given collector; mode is not read
 * here.
 */
package app.hosts

import app.link.LinkSupervisor
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

class InvokeCoroutine(
    val mode: Int,
    val input: FlowCollector<Any?>,
    val context: Any?,
) {

    suspend fun invoke() {
        // Without a supervisor, a single empty list is emitted.
        val directive = (context as LinkSupervisor?)?.states
            ?: flowOf(emptyList<Any?>())
        // This suspends until the source flow completes.
        input.emitAll(directive)
    }
}
