/*
 * Suspendable two-argument lambda bound to one connection; when invoked it builds a fresh copy for
 * the given continuation and asks LinkNative for the endpoints of that connection's handle.
 */
package app.browse;

import app.link.Connected;
import app.link.ConnectionState;
import com.cytetra.link.LinkNative;

public final class ListEndpointsLambda extends K1.i_2 implements R1.e_2 {
    /**
     * Declared as ConnectionState but filled only from a Connected argument, so the casts back to
     * Connected in l and o hold for every instance.
     */
    public final ConnectionState request;

    public ListEndpointsLambda(Connected connection, I1.d_2 d_2Var) {
        super(2, d_2Var);
        this.request = connection;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        d2.x_2 collector = (d2.x_2) obj;
        return ((ListEndpointsLambda) l((I1.d_2) obj2, collector)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 completion, Object value) {
        Connected con = (Connected) request;
        ListEndpointsLambda evt = new ListEndpointsLambda(con, completion);
        return evt;
    }

    @Override
    public final Object o(Object obj) {
        Object callReceiver = obj;
        E1.a_2.e(callReceiver);
        Connected con = (Connected) request;
        long conn = con.handle;
        // The native result is returned as is, with no conversion.
        return LinkNative.INSTANCE.listEndpoints(conn);
    }
}
