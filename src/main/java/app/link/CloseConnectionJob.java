/*
 * Closes one native link connection by its id. g obtains a fresh copy through l, which keeps only
 * connectionId and the given continuation, and runs its o, which calls LinkNative.close and
 * returns E1.z_2.a.
 */
package app.link;

import com.cytetra.link.LinkNative;

public final class CloseConnectionJob extends K1.i_2 implements R1.e_2 {
    public final long connectionId;

    public CloseConnectionJob(long connectionId, I1.d_2 continuation) {
        super(2, continuation);
        this.connectionId = connectionId;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        return ((CloseConnectionJob) l((I1.d_2) continuation, (d2.x_2) scope)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 continuation, Object value) {
        return new CloseConnectionJob(connectionId, continuation);
    }

    @Override
    public final Object o(Object result) {
        E1.a_2.e(result);
        LinkNative.INSTANCE.close(connectionId);
        return E1.z_2.a;
    }
}
