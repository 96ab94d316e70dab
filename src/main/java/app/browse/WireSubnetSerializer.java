/*
 * Encodes and decodes WireSubnet as a structure of two elements, name at index 0 and endpoints at
 * index 1. Decoding accepts the elements in whatever order they arrive, records which ones came in
 * a bit mask, and leaves the presence rules to the WireSubnet constructor.
 */
package app.browse;

import java.util.List;

import q2.P_2;
import q2.a0_2;

public final class WireSubnetSerializer implements q2.w_2 {
    public static final WireSubnetSerializer INSTANCE;
    private static final o2.e_2 descriptor;

    static {
        // The instance is created before the descriptor because P_2 is given it; the element count
        // 2 must match the names registered below and the indexes used in a, b and c.
        WireSubnetSerializer wireSubnetSerializer = new WireSubnetSerializer();
        INSTANCE = wireSubnetSerializer;
        P_2 serialDescriptor = new P_2("com.cytetra.browse.WireSubnet", wireSubnetSerializer, 2);
        serialDescriptor.m("name", false);
        serialDescriptor.m("endpoints", true);
        descriptor = serialDescriptor;
    }

    @Override
    public void a(s2.r_2 encoder, Object value) {
        WireSubnet value2 = (WireSubnet) value;
        S1.j_2.e(encoder, "encoder");
        S1.j_2.e(value2, "value");
        o2.e_2 serialDesc = descriptor;
        s2.r_2 out = encoder.a(serialDesc);
        // The name is always written, at index 0.
        out.s(serialDesc, 0, value2.name);
        // the endpoints are only written when they differ from the empty default
        if (out.u(serialDesc) || !S1.j_2.a(value2.endpoints, F1.u_2.h)) {
            // When out.u(serialDesc) is true, endpoints are written even if they equal the
            // default.
            m2.a_2 value3 = WireSubnet.childSerializers[1];
            out.o(serialDesc, 1, value3, value2.endpoints);
        }
        out.t(serialDesc);
    }

    @Override
    public Object b(p2.b_2 decoder) {
        S1.j_2.e(decoder, "decoder");
        o2.e_2 serialDesc = descriptor;
        p2.a_2 in = decoder.l(serialDesc);
        m2.a_2[] childSerializer = WireSubnet.childSerializers;
        String name2 = null;
        List list = null;
        int i2 = 0;
        boolean decoding = true;
        // The loop runs until in.q reports -1; each index read sets its bit in i2, name giving 1
        // and endpoints 2, so an input with only a name ends with i2 = 1 and the constructor picks
        // the default list.
        while (decoding) {
            int i = in.q(serialDesc);
            switch (i) {
                case -1:
                    decoding = false;
                    break;
                case 0:
                    String name3 = in.p(serialDesc, 0);
                    i2 |= 1;
                    name2 = name3;
                    break;
                case 1:
                    List list2 = (List) in.k(serialDesc, 1, childSerializer[1], list);
                    i2 |= 2;
                    list = list2;
                    break;
                default:
                    // Any index other than -1, 0 or 1 stops decoding with m2.d_2 carrying that
                    // index.
                    throw new m2.d_2(i);
            }
        }
        in.o(serialDesc);
        // A missing name is rejected by the constructor, not by this loop.
        return new WireSubnet(i2, name2, list);
    }

    @Override
    public m2.a_2[] c() {
        m2.a_2[] a_2VarArr = WireSubnet.childSerializers;
        // Index 0 gets a0_2.a here because the shared array leaves that slot null.
        return new m2.a_2[]{a0_2.a, a_2VarArr[1]};
    }

    @Override
    public o2.e_2 d() {
        return descriptor;
    }
}
