/*
 * Emits Unit endlessly, pausing feed.durationNanos between emissions, until cancellation
 * interrupts the delay.
 */
package app.voice

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class FlowCollectJob(
    private val feed: DecayAnimation,
) {
    suspend operator fun invoke(collector: FlowCollector<Unit>) {
        while (true) {
            // Integer division truncates, so 2,500,000 ns waits 2 ms.
            delay(feed.durationNanos / 1000000L)
            collector.emit(Unit)
        }
    }
}
