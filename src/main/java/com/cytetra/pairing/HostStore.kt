/*
 * Exposes the stored paired hosts as a flow and routes every change through one read-modify-write
 * in mutate, so the list operations stay plain functions from list to list.
 */
@file:JvmName("HostStoreKt")

package com.cytetra.pairing

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * A top-level delegate keeps one DataStore for this file name, since DataStore does not allow two
 * active instances on the same file.
 */
internal val Context.pairedHostsDataStore by preferencesDataStore(name = "paired_hosts")

/**
 * Persists the paired-host list as one JSON string in a dedicated DataStore file.
 * All index maintenance (upsert/remove/move/star) delegates to [PairedHostList].
 */
class HostStore(private val context: Context) {

    private val key = stringPreferencesKey("hosts_json")

    // Emits again on every store change, and an absent key gives an empty list rather than null.
    val hosts: Flow<List<PairedHost>> = context.pairedHostsDataStore.data.map { prefs ->
        prefs[key]?.let { PairedHostList.decode(it) } ?: emptyList()
    }

    suspend fun upsert(host: PairedHost) = mutate { PairedHostList.upsert(it, host) }

    suspend fun remove(node: String) = mutate { PairedHostList.remove(it, node) }

    suspend fun move(node: String, delta: Int) = mutate { PairedHostList.move(it, node, delta) }

    suspend fun setStar(node: String, star: String?) = mutate { PairedHostList.setStar(it, node, star) }

    private suspend fun mutate(op: (List<PairedHost>) -> List<PairedHost>) {
        // Decoding, the operation and encoding all run inside one edit transaction, so concurrent
        // mutations are serialized and none overwrites another's result.
        context.pairedHostsDataStore.edit { prefs ->
            val current = prefs[key]?.let { PairedHostList.decode(it) } ?: emptyList()
            prefs[key] = PairedHostList.encode(op(current))
        }
    }
}
