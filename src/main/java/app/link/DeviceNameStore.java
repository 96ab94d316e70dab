/*
 * Holds the DataStore named device_name, created once in the static initializer, plus a one-entry
 * property-reference array for its getDeviceNameStore(Context) accessor.
 */
package app.link;

public abstract class DeviceNameStore {
    public static final Y1.e_2[] deviceNameStoreProperties;
    public static final e1.b_2 deviceNameStore;

    static {
        S1.o_2 propertyReference = new S1.o_2(DeviceNameStore.class, "deviceNameStore", "getDeviceNameStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
        S1.v_2.a.getClass();
        deviceNameStoreProperties = new Y1.e_2[]{propertyReference};
        deviceNameStore = g0.c_2.Z("device_name");
    }
}
