/*
 * Routes each emitted value to an action chosen by kind, casting target to the type that action
 * needs, so a wrong pairing of kind and target fails with ClassCastException. Kind 0 runs a
 * DecayAnimation, 1 forwards to a channel, 2 updates an O_2, 3 stores the value in a u_2 and
 * aborts, 4 pushes a float to a y0_2, 5 refreshes a LinkViewModel, and any other kind falls to the
 * API 34 branch.
 */
package app.voice

import android.os.Build
import android.view.View
import app.browse.LinkViewModel
import b1.O_2
import b1.P_2
import h2.a_2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import p0.y0_2
import S1.u_2
import app.session.i_2
import app.session.t_2

class DispatchCollector(
    private val kind: Int,
    private val target: Any,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> try {
                (target as DecayAnimation).run()
            } catch (e: RuntimeException) {
                // Cancellation keeps propagating, other failures are swallowed
                if (e is CancellationException) throw e
            }
            // send suspends while the channel cannot accept the value, which holds back the
            // upstream flow.
            1 -> (target as SendChannel<Any?>).send(value)
            2 -> {
                val store = target as O_2
                // O_2.b runs only when store.n.t() is not a P_2; otherwise the emission is
                // ignored.
                if (store.n.t() !is P_2) {
                    O_2.b(store, true)
                }
            }
            3 -> {
                // Keeps the value and stops the collection
                (target as u_2).h = value
                throw a_2(this)
            }
            // The value must be a Number: an Int 3 arrives as 3.0f, while any other type fails the
            // cast.
            4 -> (target as y0_2).h.h((value as Number).toFloat())
            5 -> {
                (target as LinkViewModel).refresh()
            }
            else -> {
                val tracker = target as t_2
                // Below API level 34 this kind ignores the emission.
                if (Build.VERSION.SDK_INT >= 34) {
                    i_2.a.a(tracker.u(), tracker.i as View)
                }
            }
        }
    }
}
