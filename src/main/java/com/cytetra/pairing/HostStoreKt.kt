@file:JvmName("HostStoreKt")

package com.cytetra.pairing

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * A top-level delegate gives one shared DataStore for this file, since DataStore forbids two
 * active instances on one file.
 */
internal val Context.pairedHostsDataStore by preferencesDataStore(name = "paired_hosts")
