package app.link;

import java.util.UUID;

/**
 * Makes sure the preferences hold a device suffix under ClientIdentity.SUFFIX_KEY.
 */
public final class DeviceIdInitJob extends K1.i_2 implements R1.e_2 {
    public Object prefs;

    public DeviceIdInitJob(int arity, I1.d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object g(Object preferences, Object continuation) {
        return ((DeviceIdInitJob) l((I1.d_2) continuation, (f1.b_2) preferences)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 continuation, Object value) {
        // The copy always passes 2 to the superclass, whatever value this instance was built with.
        DeviceIdInitJob deviceIdInitJob = new DeviceIdInitJob(2, continuation);
        deviceIdInitJob.prefs = value;
        return deviceIdInitJob;
    }

    @Override
    public final Object o(Object result) {
        E1.a_2.e(result);
        f1.b_2 preferences = (f1.b_2) this.prefs;
        f1.d_2 suffixKey = ClientIdentity.SUFFIX_KEY;
        // Store a short random suffix once, only when none exists yet.
        if (preferences.c(suffixKey) == null) {
            // The random UUID's text form is 36 characters; the stored value is derived from it
            // with length argument 4, the four characters that ClientIdentity also stores.
            String string = UUID.randomUUID().toString();
            S1.j_2.d(string, "toString(...)");
            preferences.d(suffixKey, a2.l_2.L0(string, 4));
        }
        return E1.z_2.a;
    }
}
