/*
 * Transforms each value before emitting to upstream, with kind selecting the transform. Kinds 0
 * and 1 discard the value and emit Unit. Kind 2 unwraps a Z_2 result or rethrows its failure. Any
 * other kind reduces a map of ConnectionState values to the keys whose state is Connected.
 */
package app.voice

import app.link.Connected
import app.link.ConnectionState
import b1.P_2
import b1.S_2
import b1.Z_2
import b1.c0_2
import b1.c_2
import kotlinx.coroutines.flow.FlowCollector

class PreferenceCollector(
    private val upstream: FlowCollector<Any?>,
    private val kind: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                upstream.emit(Unit)
            }
            1 -> {
                upstream.emit(Unit)
            }
            2 -> {
                val f =
                    when (val r = value as Z_2) {
                        is c_2 -> r.b
                        is S_2 -> throw r.b
                        is P_2, is c0_2 ->
                            throw IllegalStateException(
                                "This is a bug in DataStore. Please file a bug at: ${"https://issuetracker.google.com/issues/new?component=907884&template=1466542"}",
                            )
                        else -> throw NoWhenBranchMatchedException()
                    }
                upstream.emit(f)
            }
            else -> {
                // A LinkedHashMap keeps the input's iteration order, so {a=Connected, b=another
                // state} emits [a].
                val result = LinkedHashMap<Any?, Any?>()
                for ((key, value1) in (value as Map<*, *>)) {
                    // Every value must be a ConnectionState, or the cast throws.
                    if ((value1 as ConnectionState) is Connected) {
                        result.put(key, value1)
                    }
                }
                upstream.emit(result.keys)
            }
        }
    }
}
