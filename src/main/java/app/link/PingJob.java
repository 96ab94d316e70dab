/*
 * Sends a ping on one native link connection by id. g gets a fresh copy from l, holding
 * connectionId and the given continuation, and runs o, which calls LinkNative.ping and returns
 * E1.z_2.a.
 */
package app.link;

import com.cytetra.link.LinkNative;

public final class PingJob extends K1.i_2 implements R1.e_2 {
    public final long connectionId;

    public PingJob(long connectionId, I1.d_2 continuation) {
        super(2, continuation);
        this.connectionId = connectionId;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((PingJob) l((I1.d_2) continuation, (d2.x_2) scope)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 continuation, Object value) {
        return new PingJob(connectionId, continuation);
    }

    @Override
    public final Object o(Object result) {
        E1.a_2.e(result);
        LinkNative.INSTANCE.ping(connectionId);
        return E1.z_2.a;
    }
}
