@file:JvmName("DeviceNameKt")

package com.cytetra.link

import android.content.Context
import android.os.Build
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.util.UUID
import kotlinx.coroutines.flow.first

/**
 * The delegate keeps one DataStore per process for the "device_name" file.
 */
internal val Context.deviceNameStore: DataStore<Preferences> by preferencesDataStore(name = "device_name")

/**
 * The name of this device: `<Build.MODEL>-<suffix>`, where the suffix is a random 8-character
 * value generated once and then persisted.
 */
object DeviceName {
    @Volatile private var cached: String? = null

    suspend fun value(context: Context): String {
        cached?.let { return it }
        val store = context.applicationContext.deviceNameStore
        val suffix = store.data.first()[suffixKey]
            ?: run {
                // The null check inside edit stops a concurrent caller's suffix, written after the
                // first read, from being overwritten.
                store.edit { prefs ->
                    if (prefs[suffixKey] == null) {
                        // The first 8 characters of a UUID string, e.g. "3f2a9c1b".
                        prefs[suffixKey] = UUID.randomUUID().toString().take(8)
                    }
                }
                // Re-read so every caller returns whichever suffix was actually persisted.
                store.data.first()[suffixKey]
            }
        // If the suffix is still null, compose returns only the model part.
        return compose(Build.MODEL, suffix.orEmpty()).also { cached = it }
    }

    /** Falls back to "spt-mobile" for a missing or blank model; a blank suffix adds nothing. */
    fun compose(model: String?, suffix: String): String {
        val base = model?.takeIf { it.isNotBlank() } ?: "spt-mobile"
        return if (suffix.isBlank()) base else "$base-$suffix"
    }

    private val suffixKey = stringPreferencesKey("suffix")
}
