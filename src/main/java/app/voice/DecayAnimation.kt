/*
 * Computes a decay animation's resting value, duration, and values and velocities over time from a
 * spec, a type converter and initial value and velocity vectors, and separately sends queued voice
 * notes to hosts. The same eight fields serve both roles: the second constructor fills them with
 * animation vectors and results, while the first stores the owner, host list flow, host state
 * flow, an uploader, an error reporter and one shared MutableStateFlow in them. The animation
 * overrides expect the fields as the second constructor fills them, and sendPendingNotes expects
 * them as the first constructor sets them.
 */
package app.voice

import B.G0_2
import B1.Host
import B1.HostListFlow
import f2.SendErrorReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import m.b0_2
import app.chat.VoiceJson
import app.chat.VoiceReply
import app.link.Connected
import app.link.HostBroadcaster
import app.link.VoiceSendException
import app.link.u_2

/**
 * Implements m.i_2; which constructor ran decides what each Any field holds, so the casts in each
 * method fit only one of the two constructors.
 */
class DecayAnimation : m.i_2 {
    val state: Any
    val converter: Any
    val source: Any
    val startVector: Any
    val endVector: Any
    val durationNanos: Long
    val finalVelocity: Any
    val finalValue: Any

    constructor(owner: G0_2, hosts: HostListFlow, states: StateFlow<*>, onSendError: SendErrorReporter) {
        val uploader = VoiceNoteUploader(null)
        this.state = owner
        this.converter = hosts
        this.source = states
        this.startVector = uploader
        this.endVector = onSendError
        // Fixed at 30,000,000,000 ns, which is 30 seconds, for the voice role.
        this.durationNanos = 30000000000L
        // finalVelocity and finalValue refer to one MutableStateFlow that starts at null;
        // sendPendingNotes writes each delivery outcome into it.
        this.finalVelocity = MutableStateFlow<Any?>(null)
        this.finalValue = this.finalVelocity
    }

    constructor(animationSpec: m.v_2, typeConverter: b0_2, initialValue: Any, initialVelocityVector: m.r_2) {
        val decaySpec = U0.b_2(animationSpec.a)
        this.state = decaySpec
        this.converter = typeConverter
        this.source = initialValue
        val initialValueVector = typeConverter.a.i(initialValue) as m.r_2
        this.startVector = initialValueVector
        this.endVector = m.e_2.f(initialVelocityVector)

        // targetVector in decaySpec.l_3 is created from initialValueVector.c() only if absent,
        // then each of its components is overwritten in the loop below.
        if (decaySpec.l_3 as m.r_2? == null) {
            decaySpec.l_3 = initialValueVector.c()
        }
        val targetVector = decaySpec.l_3 as m.r_2?
            ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
        val size = targetVector.b()
        for (i in 0 until size) {
            val target = decaySpec.l_3 as m.r_2?
                ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
            val value = initialValueVector.a(i)
            val velocity = initialVelocityVector.a(i)

            val fling = (decaySpec.i as G0_2).i as l.e_2
            val deceleration = fling.b(velocity)
            val rate = l.f_2.a
            val coefficient = fling.a * fling.b
            // Per component, the resting point is value plus signum(velocity) times exp(rate /
            // (rate - 1) * deceleration) * fling.a * fling.b; with velocity 0 the signum is 0, so
            // the target equals the start value whatever the distance.
            val distance = (Math.exp((rate / (rate - 1.0)) * deceleration) * coefficient).toFloat()
            target.e(Math.signum(velocity) * distance + value, i)
        }
        val finalTarget = decaySpec.l_3 as m.r_2?
            ?: throw UninitializedPropertyAccessException("lateinit property targetVector has not been initialized")
        // The filled target vector goes back through typeConverter.b to give the value the
        // animation ends at.
        this.finalValue = typeConverter.b.i(finalTarget)

        val valueVector = this.startVector as m.r_2
        if (decaySpec.k as m.r_2? == null) {
            decaySpec.k = valueVector.c()
        }
        val velocityVector = decaySpec.k as m.r_2?
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
        val velocityCount = velocityVector.b()
        var maxDuration = 0L
        // Duration is the longest over all components: each gives exp(deceleration / (rate - 1)) *
        // 1000 ms, truncated to a Long, then times 1,000,000 for nanoseconds; for example exp(...)
        // = 0.25 gives 250 ms, or 250,000,000 ns.
        for (i in 0 until velocityCount) {
            val velocity = initialVelocityVector.a(i)
            maxDuration = maxOf(
                maxDuration,
                (Math.exp(((decaySpec.i as G0_2).i as l.e_2).b(velocity) / (l.f_2.a - 1.0)) * 1000.0).toLong() * 1000000L
            )
        }
        this.durationNanos = maxDuration

        // The ending velocity is decaySpec.c evaluated at durationNanos, passed through m.e_2.f
        // before the loop below edits its components.
        this.finalVelocity = m.e_2.f(decaySpec.c(this.durationNanos, this.startVector as m.r_2, initialVelocityVector))

        val finalCount = (this.finalVelocity as m.r_2).b()
        for (i in 0 until finalCount) {
            val velocity = this.finalVelocity as m.r_2
            val component = velocity.a(i)
            velocity.e(component.coerceIn(-0.0f, 0.0f), i)
        }
    }

    override fun a(): Boolean {
        return false
    }

    override fun b(playTimeNanos: Long): Any? {
        // Until f reports true for this play time, every component is recomputed into decaySpec.j,
        // a vector reused across calls; after that the precomputed finalValue is returned.
        if (!f(playTimeNanos)) {
            val fromVector = (this.converter as b0_2).b
            val decaySpec = this.state as U0.b_2
            val current = decaySpec.j as m.r_2?
            val initialValueVector = this.startVector as m.r_2
            if (current == null) {
                decaySpec.j = initialValueVector.c()
            }
            val valueVector = decaySpec.j as m.r_2?
                ?: throw UninitializedPropertyAccessException("lateinit property valueVector has not been initialized")
            val size = valueVector.b()
            for (i in 0 until size) {
                val target = decaySpec.j as m.r_2?
                    ?: throw UninitializedPropertyAccessException("lateinit property valueVector has not been initialized")
                val value = initialValueVector.a(i)
                val velocity = (this.endVector as m.r_2).a(i)

                val spline = decaySpec.i as G0_2
                val playTimeMillis = playTimeNanos / 1000000L
                val flingInfo = (spline.i as l.e_2).a(velocity)
                val duration = flingInfo.c
                // Progress is elapsed milliseconds over the fling duration: 150,000,000 ns is 150
                // ms, and with a 300 ms duration progress is 0.5; a duration of zero or less jumps
                // straight to 1.
                val progress = if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f

                // The offset is the sign of flingInfo.a times flingInfo.b times the .a of
                // l.b_2.a(progress), added to this component's start value.
                target.e(Math.signum(flingInfo.a) * flingInfo.b * l.b_2.a(progress).a + value, i)
            }
            val result = decaySpec.j as m.r_2?
                ?: throw UninitializedPropertyAccessException("lateinit property valueVector has not been initialized")
            return fromVector.i(result)
        }
        return this.finalValue
    }

    override fun c(): Long {
        return this.durationNanos
    }

    override fun d(): b0_2 {
        return this.converter as b0_2
    }

    override fun e(): Any? {
        return this.finalValue
    }

    override fun g(playTimeNanos: Long): m.r_2 {
        // Before f reports true, velocity comes from decaySpec.c with the start value and initial
        // velocity; afterwards the finalVelocity computed in the constructor is returned.
        if (!f(playTimeNanos)) {
            val initialValueVector = this.startVector as m.r_2
            val initialVelocityVector = this.endVector as m.r_2
            return (this.state as U0.b_2).c(playTimeNanos, initialValueVector, initialVelocityVector)
        }
        return this.finalVelocity as m.r_2
    }

    // Repeats until the next-note task yields null; a failed send reports every connected handle and stops.
    suspend fun sendPendingNotes() {
        while (true) {
            // NextNoteTask runs in the u_2.a context; a null result ends the loop without sending
            // anything.
            val note: VoiceNote = withContext(u_2.a, NextNoteTask(this, null)) ?: return

            val targets = ArrayList<Host>()
            // Only the first emission of the host list flow is read, and hosts with a null address
            // are left out of the targets.
            for (host in (this.converter as Flow<*>).first() as Iterable<*>) {
                if ((host as Host).address != null) {
                    targets.add(host)
                }
            }

            val reply = try {
                // The host state map is read once as a snapshot and handed to firstReply along
                // with the task that sends this note.
                val states = (this.source as StateFlow<*>).value as Map<*, *>
                HostBroadcaster.firstReply(targets, states, SendToHostTask(this, note, null))
            } catch (e: VoiceSendException) {
                for (host in targets) {
                    // Only targets whose current state entry, looked up by id, is Connected get a
                    // report carrying their handle; the rest are skipped.
                    val connected = ((this.source as StateFlow<*>).value as Map<*, *>)[host.id] as? Connected
                    if (connected != null) {
                        (this.endVector as R1.f_2).f(host.id, connected.handle, "voice: send threw on a Connected handle")
                    }
                }
                return
            }

            val host = reply.first as Host
            val replyText = reply.second as String
            // The reply pairs the answering host with its raw text, decoded as a VoiceReply; a
            // decode failure leaves this method before FinishNoteTask runs.
            val parsed = VoiceJson.json.a(replyText, VoiceReply.serializer()) as VoiceReply
            withContext(u_2.a, FinishNoteTask(this, note, null))

            // Accepted replies publish VoiceDelivered, others VoiceRejected, each with the host
            // name and reply text, replacing the shared flow's value before the next note is
            // fetched.
            val hostState = if (parsed.accepted) VoiceDelivered(host.name, parsed.text) else VoiceRejected(host.name, parsed.text)
            (this.finalVelocity as MutableStateFlow<Any?>).value = hostState
        }
    }
}
