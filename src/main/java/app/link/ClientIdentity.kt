/*
 * Builds a per-install device label from the device model plus a random four-character suffix kept
 * in a preferences store, and caches the label in memory. It also narrows hosts to those whose
 * state is Connected and runs a block against each in order until one succeeds.
 */
package app.link

import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.transcription.HostInfo
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.first

object ClientIdentity {
    private val SUFFIX_KEY = stringPreferencesKey("suffix")

    /**
     * The first call writes the first four characters of a random UUID and reads the value back,
     * so later calls reuse the stored suffix.
     */
    private suspend fun getCachedSuffix(context: Context): String? {
        val store = context.deviceNameStore
        return store.data.first()[SUFFIX_KEY] ?: run {
            store.edit { it[SUFFIX_KEY] = java.util.UUID.randomUUID().toString().substring(0, 4) }
            store.data.first()[SUFFIX_KEY]
        }
    }

    suspend fun getUserAgent(context: ContextWrapper): String {
        if (cachedUA != null) return cachedUA!!
        val suffix = getCachedSuffix(context.applicationContext) ?: ""
        val model = Build.MODEL
        val base = if (!model.isNullOrBlank()) model else "spt-mobile"
        // Model "Pixel 7" with suffix "a1b2" gives "Pixel 7-a1b2"; a blank model gives
        // "spt-mobile-a1b2"; a null suffix gives just the base.
        val ua = if (suffix.isNotBlank()) "$base-$suffix" else base
        cachedUA = ua
        return ua
    }

    @Volatile private var cachedUA: String? = null

    /**
     * Keeps host order and drops hosts that have no state or a state other than Connected.
     */
    fun linkedHostsWithState(hosts: List<HostInfo>, states: Map<String, ConnectionState>): List<Pair<HostInfo, Long>> {
        return hosts.mapNotNull { h ->
            val st = states[h.host]
            if (st is Connected) h to st.handle else null
        }
    }

    /** Try each linked host in order; return first success or throw ProofIdle. */
    suspend fun <T> tryEachHost(
        hosts: List<HostInfo>,
        states: Map<String, ConnectionState>,
        block: suspend (HostInfo, Long) -> T
    ): T {
        val linked = linkedHostsWithState(hosts, states)
        if (linked.isEmpty()) throw ProofIdle("no linked host")
        val errors = mutableListOf<String>()
        for ((host, handle) in linked) {
            try {
                return block(host, handle)
            } catch (e: RuntimeException) {
                // CancellationException is a RuntimeException, so it is rethrown here to let
                // coroutine cancellation propagate.
                if (e is CancellationException) throw e
                errors.add("${host.name}: ${e.message}")
            }
        }
        // Two failures give a message like "A: timeout · B: refused".
        throw ProofIdle(errors.joinToString(" · "))
    }
}
