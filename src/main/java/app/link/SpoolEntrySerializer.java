/*
 * Encodes and decodes SpoolEntry as six indexed elements. a writes the four required elements
 * always and msg_id and json only when present or when structure.u is true; b loops over the
 * indices the decoder yields, in any order, stores each value and sets its bit, then hands the
 * bitmask to the SpoolEntry constructor, which rejects input lacking any of ts_ms, from, kind or
 * body.
 */
package app.link;

import app.ui.UiUtils;
import q2.a0_2;

/**
 * Serializer for SpoolEntry under the serial name com.cytetra.link.SpoolEntry, with six fields
 * in a fixed index order.
 */
public final class SpoolEntrySerializer implements q2.w_2 {
    public static final SpoolEntrySerializer instance = new SpoolEntrySerializer();
    private static final o2.e_2 descriptor;

    static {
        q2.P_2 generatedDescriptor = new q2.P_2("com.cytetra.link.SpoolEntry", instance, 6);
        // Only msg_id and json are marked optional; the other four must appear.
        generatedDescriptor.m("msg_id", true);
        generatedDescriptor.m("ts_ms", false);
        generatedDescriptor.m("from", false);
        generatedDescriptor.m("kind", false);
        generatedDescriptor.m("body", false);
        generatedDescriptor.m("json", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final m2.a_2[] c() {
        a0_2 stringSerializer = a0_2.a;
        // One serializer per index: the optional strings wrapped, a separate serializer for the
        // long ts_ms, and plain strings for from, kind and body.
        return new m2.a_2[]{UiUtils.wrapUnlessFinished(stringSerializer), q2.H_2.a, stringSerializer, stringSerializer, stringSerializer, UiUtils.wrapUnlessFinished(stringSerializer)};
    }

    @Override
    public final o2.e_2 d() {
        return descriptor;
    }

    @Override
    public final void a(s2.r_2 encoder, Object value) {
        SpoolEntry spoolEntry = (SpoolEntry) value;
        S1.j_2.e(encoder, "encoder");
        S1.j_2.e(spoolEntry, "value");
        o2.e_2 serialDescriptor = descriptor;
        s2.r_2 structure = encoder.a(serialDescriptor);
        if (structure.u(serialDescriptor) || spoolEntry.msgId != null) {
            structure.m(serialDescriptor, 0, a0_2.a, spoolEntry.msgId);
        }
        // ts_ms goes out as f for element 1 followed by k with the long value, while each required
        // string needs a single s call.
        structure.f(serialDescriptor, 1);
        structure.k(spoolEntry.tsMs);
        structure.s(serialDescriptor, 2, spoolEntry.from);
        structure.s(serialDescriptor, 3, spoolEntry.kind);
        structure.s(serialDescriptor, 4, spoolEntry.body);
        if (structure.u(serialDescriptor) || spoolEntry.json != null) {
            structure.m(serialDescriptor, 5, a0_2.a, spoolEntry.json);
        }
        structure.t(serialDescriptor);
    }

    @Override
    public final Object b(p2.b_2 decoder) {
        S1.j_2.e(decoder, "decoder");
        o2.e_2 serialDescriptor = descriptor;
        p2.a_2 composite = decoder.l(serialDescriptor);
        int seenFields = 0;
        // tsMs starts at 0, but an input without ts_ms never gets past the constructor's bit
        // check, so that 0 is never kept.
        long tsMs = 0;
        String msgId = null;
        String from = null;
        String kind = null;
        String body = null;
        String json = null;
        boolean reading = true;
        while (reading) {
            int index = composite.q(serialDescriptor);
            switch (index) {
                case -1:
                    reading = false;
                    break;
                case 0:
                    msgId = (String) composite.w(serialDescriptor, 0, a0_2.a, msgId);
                    seenFields |= 1;
                    break;
                case 1:
                    tsMs = composite.n(serialDescriptor, 1);
                    seenFields |= 2;
                    break;
                case 2:
                    from = composite.p(serialDescriptor, 2);
                    seenFields |= 4;
                    break;
                case 3:
                    kind = composite.p(serialDescriptor, 3);
                    seenFields |= 8;
                    break;
                case 4:
                    body = composite.p(serialDescriptor, 4);
                    seenFields |= 16;
                    break;
                case 5:
                    json = (String) composite.w(serialDescriptor, 5, a0_2.a, json);
                    seenFields |= 32;
                    break;
                default:
                    // Any index outside 0 to 5 other than -1 aborts decoding with m2.d_2.
                    throw new m2.d_2(index);
            }
        }
        // o runs on the descriptor after the loop ends and before the entry is built.
        composite.o(serialDescriptor);
        return new SpoolEntry(seenFields, msgId, tsMs, from, kind, body, json);
    }
}
