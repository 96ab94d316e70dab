/*
 * Converts WireEndpoint to and from its serialized form using a seven-element descriptor. Its
 * indices 0 to 6 are id, node, node_label, status, resources, endpoint_type and project. Decoding
 * gathers the values and a presence mask and leaves the defaults and the required-field check to
 * the WireEndpoint constructor. Encoding writes the two required fields and skips optional ones
 * that are still at those defaults.
 */
package app.browse;

import q2.P_2;
import q2.a0_2;

public final class WireEndpointSerializer implements q2.w_2 {

    @Override
    public final o2.e_2 d() {
        return descriptor;
    }

    @Override
    public final void a(s2.r_2 encoder, Object o) {
        WireEndpoint value = (WireEndpoint) o;
        S1.j_2.e(encoder, "encoder");
        S1.j_2.e(value, "value");
        o2.e_2 descriptor = d();
        s2.r_2 output = encoder.a(descriptor);
        // id and node are written unconditionally because the constructor refuses a mask without
        // bits 1 and 2.
        output.s(descriptor, 0, value.id);
        output.s(descriptor, 1, value.node);
        // Each optional field is written only when output.u(descriptor) is true or the value
        // differs from the constructor's default, which is null, or the empty string for status.
        // Decoding the output therefore rebuilds the same field values.
        if (output.u(descriptor) || value.nodeLabel != null) {
            output.m(descriptor, 2, a0_2.a, value.nodeLabel);
        }
        if (output.u(descriptor) || !S1.j_2.a(value.status, "")) {
            output.s(descriptor, 3, value.status);
        }
        if (output.u(descriptor) || value.resources != null) {
            output.m(descriptor, 4, r2.o_2.a, value.resources);
        }
        if (output.u(descriptor) || value.endpointType != null) {
            output.m(descriptor, 5, a0_2.a, value.endpointType);
        }
        if (output.u(descriptor) || value.project != null) {
            output.m(descriptor, 6, a0_2.a, value.project);
        }
        output.t(descriptor);
    }

    @Override
    public final Object b(p2.b_2 decoder) {
        S1.j_2.e(decoder, "decoder");
        o2.e_2 descriptor = d();
        p2.a_2 input = decoder.l(descriptor);
        String id = null;
        String node = null;
        String nodeLabel = null;
        String status = null;
        r2.l_2 resources = null;
        String endpointType = null;
        String project = null;
        int seen = 0;
        boolean reading = true;
        while (reading) {
            int index = input.q(descriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                // Each case sets bit 1 << index, so the mask matches the constructor's bit layout.
                // For example, reading the keys id, node and status yields 1|2|8 = 11.
                case 0:
                    id = input.p(descriptor, 0);
                    seen |= 1;
                    break;
                case 1:
                    node = input.p(descriptor, 1);
                    seen |= 2;
                    break;
                case 2:
                    nodeLabel = (String) input.w(descriptor, 2, a0_2.a, nodeLabel);
                    seen |= 4;
                    break;
                case 3:
                    status = input.p(descriptor, 3);
                    seen |= 8;
                    break;
                case 4:
                    resources = (r2.l_2) input.w(descriptor, 4, r2.o_2.a, resources);
                    seen |= 16;
                    break;
                case 5:
                    endpointType = (String) input.w(descriptor, 5, a0_2.a, endpointType);
                    seen |= 32;
                    break;
                case 6:
                    project = (String) input.w(descriptor, 6, a0_2.a, project);
                    seen |= 64;
                    break;
                // An index outside 0 to 6 throws m2.d_2 with that index.
                default:
                    throw new m2.d_2(index);
            }
        }
        input.o(descriptor);
        // Each missing field reaches the constructor as null with its bit clear. The constructor
        // replaces it with a default, or fails when id or node is absent.
        return new WireEndpoint(seen, id, node, nodeLabel, status, resources, endpointType, project);
    }

    @Override
    public final m2.a_2[] c() {
        a0_2 StringSerializer = a0_2.a;
        // Per-field serializers in index order. Indices 2, 4, 5 and 6, the fields the constructor
        // may leave null, are wrapped by g1.d_2.F; id, node and status use a0_2.a directly.
        return new m2.a_2[]{
                StringSerializer,
                StringSerializer,
                g1.d_2.F(StringSerializer),
                StringSerializer,
                g1.d_2.F(r2.o_2.a),
                g1.d_2.F(StringSerializer),
                g1.d_2.F(StringSerializer),
        };
    }

    /**
     * Field initializers and static blocks run in textual order, so INSTANCE is set before the
     * static block below hands it to the descriptor.
     */
    public static final WireEndpointSerializer INSTANCE = new WireEndpointSerializer();

    private static final o2.e_2 descriptor;

    static {
        P_2 serialDescriptor = new P_2("com.cytetra.browse.WireEndpoint", INSTANCE, 7);
        serialDescriptor.m("id", false);
        serialDescriptor.m("node", false);
        serialDescriptor.m("node_label", true);
        serialDescriptor.m("status", true);
        serialDescriptor.m("resources", true);
        serialDescriptor.m("endpoint_type", true);
        serialDescriptor.m("project", true);
        descriptor = serialDescriptor;
    }
}
