/*
 * Reads and writes one local-endpoint entry, a single id field at descriptor index 0. Decoding
 * collects the id and a presence mask and hands both to the WireLocalEndpoint constructor, while
 * encoding always writes id. BrowseParser.parseLocalEndpoints reaches these entries through
 * WireEndpointList.
 */
package app.browse;

import q2.P_2;
import q2.a0_2;

public final class WireLocalEndpointSerializer implements q2.w_2 {

    @Override
    public final o2.e_2 d() {
        return descriptor;
    }

    @Override
    public final void a(s2.r_2 encoder, Object o) {
        WireLocalEndpoint value = (WireLocalEndpoint) o;
        S1.j_2.e(encoder, "encoder");
        S1.j_2.e(value, "value");
        o2.e_2 descriptor = d();
        s2.r_2 output = encoder.a(descriptor);
        output.s(descriptor, 0, value.id);
        output.t(descriptor);
    }

    @Override
    public final Object b(p2.b_2 decoder) {
        S1.j_2.e(decoder, "decoder");
        o2.e_2 descriptor = d();
        p2.a_2 input = decoder.l(descriptor);
        String id = null;
        int seen = 0;
        boolean reading = true;
        while (reading) {
            int index = input.q(descriptor);
            // Index -1 ends the loop, 0 reads id and sets bit 1, and any other index throws
            // m2.d_2.
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    id = input.p(descriptor, 0);
                    seen |= 1;
                    break;
                default:
                    throw new m2.d_2(index);
            }
        }
        input.o(descriptor);
        // The arguments here are id first and then the mask, the reverse of WireEndpoint and
        // WireEndpointList, whose constructors take the mask first.
        return new WireLocalEndpoint(id, seen);
    }

    @Override
    public final m2.a_2[] c() {
        return new m2.a_2[]{a0_2.a};
    }

    public static final WireLocalEndpointSerializer INSTANCE;

    private static final o2.e_2 descriptor;

    static {
        WireLocalEndpointSerializer instance = new WireLocalEndpointSerializer();
        INSTANCE = instance;
        P_2 serialDescriptor = new P_2("com.cytetra.browse.WireLocalEndpoint", instance, 1);
        serialDescriptor.m("id", false);
        descriptor = serialDescriptor;
    }
}
