package com.cytetra.voice

import com.cytetra.endpoint.Timeline
import com.cytetra.link.DialList
import com.cytetra.link.HostLinkState
import com.cytetra.link.LinkIo
import com.cytetra.link.LinkNative
import com.cytetra.pairing.PairedHost
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Forwards spooled voice notes over the link to starred paired hosts.
 *
 * Each pass takes the oldest spooled row, walks the starred hosts with
 * [DialList] and sends the note to the host the walk picks. The host's
 * reply is parsed as a send result; the row is then removed from the
 * spool, whether the host delivered or refused it, and the outcome is
 * published in [lastOutcome]. When no host is linked the row stays
 * spooled for a later trigger.
 *
 * [drainOnce] is the whole cycle and is unit-testable with an injected
 * `sender`. [start] wraps it in the triggers: spool changes, link-state
 * changes, and a retry tick.
 */
class VoiceForwarder(
  private val spool: VoiceSpool,
  private val hosts: Flow<List<PairedHost>>,
  private val states: StateFlow<Map<String, HostLinkState>>,
  private val sender: suspend (handle: Long, target: String, from: String, json: String, body: String) -> String =
    { h, t, f, j, b -> withContext(LinkIo.dispatcher) { LinkNative.send(h, t, f, j, b) } },
  private val retryTickMs: Long = RETRY_TICK_MS,
) {

  private val _lastOutcome = MutableStateFlow<VoiceOutcome?>(null)

  /** Most recent forward outcome; never cleared. */
  val lastOutcome: StateFlow<VoiceOutcome?> = _lastOutcome

  /**
   * Spawn the forwarding loop in [scope]. Triggers: any spool change,
   * any link-state change, and a tick every [retryTickMs].
   */
  @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
  fun start(scope: CoroutineScope) {
    scope.launch {
      merge(
        spool.pending.map { },
        states.map { },
        ticker()
      ).collect {
        try {
          drainOnce()
        } catch (e: CancellationException) {
          // On the JVM this is the coroutine cancellation type, and it is a RuntimeException, so
          // it must be rethrown before the catch below. Otherwise cancelling the scope would be
          // swallowed and the loop would keep running.
          throw e
        } catch (e: RuntimeException) {
          // A throwing drain must not kill the loop: the rows stay
          // spooled and the next trigger retries.
        }
      }
    }
  }

  /**
   * Forward spooled notes oldest first, removing each once the host has
   * replied; return when the spool is empty or no starred host is linked.
   */
  suspend fun drainOnce() {
    while (true) {
      val row = withContext(LinkIo.dispatcher) { spool.oldest() } ?: return
      // The host list is read fresh for each row, so host changes take effect between notes. Only
      // hosts with a star are kept.
      val starred = hosts.first().filter { it.star != null }
      val (host, reply) =
        try {
          DialList.walk(starred, states.value) { host, handle ->
            val star = host.star!!
            host to sender(handle, star, host.endpoint, jsonPayload(row), row.transcription)
          }
        } catch (e: DialList.NoLinkedHost) {
          // The row has not been removed, so the same note is tried first on the next drain.
          return // nothing linked right now; a state change or the tick retries
        }
      val result = Timeline.parseSendResult(reply)
      // This removal is only reached after the reply parses. If parsing throws, the row stays
      // spooled and is sent again later. A refused note is removed as well.
      withContext(LinkIo.dispatcher) { spool.remove(row.seq) }
      if (result.success) {
        _lastOutcome.value = VoiceOutcome.Delivered(host.endpoint, result.outcome)
      } else {
        _lastOutcome.value = VoiceOutcome.Refused(host.endpoint, result.outcome)
      }
    }
  }

  /** Tick every [retryTickMs]; yields a synthetic event so the collector re-drains. */
  private fun ticker(): Flow<Unit> = flow {
    while (true) {
      // The first tick comes after a full delay, not at start.
      delay(retryTickMs)
      emit(Unit)
    }
  }

  companion object {
    private const val RETRY_TICK_MS = 30_000L
    /** JSON payload sent with a note: origin, capture time and message id. */
    fun jsonPayload(row: VoiceRow): String {
      // The capture time is an ISO-8601 instant. For example, recordedAtMs 1_500 gives
      // "1970-01-01T00:00:01.500Z".
      val captured = Instant.ofEpochMilli(row.recordedAtMs)
      return "{\"origin\":\"voice\",\"captured\":\"$captured\",\"msg-id\":\"${row.msgId}\"}"
    }

  }
}
