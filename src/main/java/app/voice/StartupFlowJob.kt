/*
 * Merges two MappedFlow sources with an endless timed ticker and runs the host's DecayAnimation on
 * every item, so collection ends only through cancellation or an error.
 */
package app.voice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge

class StartupFlowJob(
    private val host: DecayAnimation,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        merge(
            MappedFlow(host.state.v(), 0),
            MappedFlow(host.source, 1),
            flow<Unit> { FlowCollectJob(host)(this) },
        ).collect(DispatchCollector(0, host))
    }
}
