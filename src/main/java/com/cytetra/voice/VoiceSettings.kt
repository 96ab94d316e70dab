/*
 * Keeps a webhook token in a preferences DataStore named voice_settings. Token streams the stored
 * value, ensureToken creates one only when missing or empty, and regenerate always replaces it.
 */
package com.cytetra.voice

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import java.security.SecureRandom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

private val Context.voiceDataStore by preferencesDataStore(name = "voice_settings")

/** DataStore-backed voice settings; holds the webhook token. */
class VoiceSettings(private val context: Context) {

    private val tokenKey = stringPreferencesKey("webhook_token")

    val token: Flow<String?> = context.voiceDataStore.data.map { it[tokenKey] }

    /** Returns the existing token, generating and persisting one if none exists. */
    suspend fun ensureToken(): String {
        // The check and the write happen inside one edit call, so a stored non-empty token is
        // kept.
        context.voiceDataStore.edit { prefs ->
            if (prefs[tokenKey].isNullOrEmpty()) prefs[tokenKey] = newToken()
        }
        // Reads back after the edit, which set the key if it was absent.
        return context.voiceDataStore.data.first()[tokenKey]!!
    }

    suspend fun regenerate(): String {
        val fresh = newToken()
        context.voiceDataStore.edit { it[tokenKey] = fresh }
        return fresh
    }

    // Sixteen secure random bytes, each formatted as two lowercase hex digits, give a 32-character
    // token.
    private fun newToken(): String = ByteArray(16)
        .also { SecureRandom().nextBytes(it) }
        .joinToString("") { "%02x".format(it) }
}
