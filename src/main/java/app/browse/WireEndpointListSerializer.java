/*
 * Reads and writes WireEndpointList through the descriptor built in the static block. Decoding
 * loops over the field indices the input reports, collects each list and a presence mask, and then
 * lets the WireEndpointList constructor fill in defaults. Encoding writes a list unless it equals
 * that default and output.u(descriptor) is false.
 */
package app.browse;

import java.util.List;

import q2.P_2;

public final class WireEndpointListSerializer implements q2.w_2 {

    @Override
    public final o2.e_2 d() {
        return descriptor;
    }

    @Override
    public final void a(s2.r_2 encoder, Object o) {
        WireEndpointList value = (WireEndpointList) o;
        S1.j_2.e(encoder, "encoder");
        S1.j_2.e(value, "value");
        o2.e_2 descriptor = d();
        s2.r_2 output = encoder.a(descriptor);
        WireEndpointListCompanion unused = WireEndpointList.Companion;
        // Skipping a list equal to F1.u_2.h loses nothing on read-back, because the constructor
        // substitutes the same value when the key is missing.
        if (output.u(descriptor) || !S1.j_2.a(value.subnets, F1.u_2.h)) {
            output.o(descriptor, 0, WireEndpointList.serializers[0], value.subnets);
        }
        if (output.u(descriptor) || !S1.j_2.a(value.local, F1.u_2.h)) {
            output.o(descriptor, 1, WireEndpointList.serializers[1], value.local);
        }
        output.t(descriptor);
    }

    @Override
    public final Object b(p2.b_2 decoder) {
        S1.j_2.e(decoder, "decoder");
        o2.e_2 descriptor = d();
        p2.a_2 input = decoder.l(descriptor);
        m2.a_2[] serializers = WireEndpointList.serializers;
        List subnets = null;
        int seen = 0;
        List local = null;
        boolean reading = true;
        while (reading) {
            // Index -1 ends the loop, and 0 and 1 each read a list and set its bit. Any other
            // index throws m2.d_2 carrying that index, which fails the whole decode.
            int index = input.q(descriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    subnets = (List) input.k(descriptor, 0, serializers[0], subnets);
                    seen |= 1;
                    break;
                case 1:
                    local = (List) input.k(descriptor, 1, serializers[1], local);
                    seen |= 2;
                    break;
                default:
                    throw new m2.d_2(index);
            }
        }
        input.o(descriptor);
        return new WireEndpointList(seen, subnets, local);
    }

    @Override
    public final m2.a_2[] c() {
        m2.a_2[] serializers = WireEndpointList.serializers;
        return new m2.a_2[]{serializers[0], serializers[1]};
    }

    public static final WireEndpointListSerializer INSTANCE;

    private static final o2.e_2 descriptor;

    static {
        WireEndpointListSerializer instance = new WireEndpointListSerializer();
        INSTANCE = instance;
        // The element names, in index order, must line up with the decoder's cases and with the
        // serializers array. The 2 is the element count.
        P_2 serialDescriptor = new P_2("com.cytetra.browse.WireEndpointList", instance, 2);
        serialDescriptor.m("subnets", true);
        serialDescriptor.m("local", true);
        descriptor = serialDescriptor;
    }
}
