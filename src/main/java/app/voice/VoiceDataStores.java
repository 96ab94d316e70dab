/*
 * Static holder of the voice_settings data store. The static initializer builds the property
 * descriptor and the store once, and getVoiceDataStore passes a context plus that descriptor to
 * the store.
 */
package app.voice;

import android.content.Context;

public abstract class VoiceDataStores {
    public static final Y1.e_2[] $$delegatedProperties;
    public static final e1.b_2 dataStore;

    static {
        S1.o_2 property = new S1.o_2(VoiceDataStores.class, "voiceDataStore",
                "getVoiceDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        S1.v_2.a.getClass();
        $$delegatedProperties = new Y1.e_2[]{property};
        dataStore = g0.c_2.Z("voice_settings");
    }

    public static final b1.i_2 getVoiceDataStore(Context context) {
        Y1.e_2 property = $$delegatedProperties[0];
        return dataStore.a(context, property);
    }
}
