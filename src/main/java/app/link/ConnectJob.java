/*
 * Opens a native link connection for one HostInfo. g makes a copy bound to the given continuation
 * through l and runs o on it.
 */
package app.link;

import app.transcription.HostInfo;
import app.transcription.PairingRequest;
import com.cytetra.link.LinkNative;

public final class ConnectJob extends K1.i_2 implements R1.e_2 {
    public final HostInfo settings;

    public ConnectJob(HostInfo hostInfo, I1.d_2 continuation) {
        super(2, continuation);
        this.settings = hostInfo;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((ConnectJob) l((I1.d_2) continuation, (d2.x_2) scope)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 continuation, Object value) {
        return new ConnectJob(settings, continuation);
    }

    @Override
    public final Object o(Object result) {
        E1.a_2.e(result);
        LinkNative linkNative = LinkNative.INSTANCE;
        // The settings become a PairingRequest, encoded to text with the shared
        // PairingRequest.json format, and the long that LinkNative.connect returns is boxed as the
        // job's result.
        PairingRequest pairingRequest = this.settings.toPairingRequest();
        r2.c_2 json = PairingRequest.json;
        json.getClass();
        return new Long(linkNative.connect(json.b(PairingRequest.Companion.serializer(), pairingRequest)));
    }
}
