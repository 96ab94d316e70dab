@file:JvmName("DeviceNameKt")

package com.cytetra.link

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one DataStore per process for the "device_name" file.
 */
internal val Context.deviceNameStore: DataStore<Preferences> by preferencesDataStore(name = "device_name")
