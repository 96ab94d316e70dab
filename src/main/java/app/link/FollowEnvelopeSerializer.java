/*
 * Converts FollowEnvelope to and from a structured encoding with three elements in index order:
 * event, delta, message. a writes event always and the two optional strings only when needed; b
 * reads elements in whatever order the decoder yields them, recording each in a bitmask that the
 * FollowEnvelope constructor checks.
 */
package app.link;

import app.ui.UiUtils;
import q2.a0_2;

public final class FollowEnvelopeSerializer implements q2.w_2 {
    public static final FollowEnvelopeSerializer instance = new FollowEnvelopeSerializer();
    private static final o2.e_2 descriptor;

    static {
        // The boolean marks an element optional: only event is required, matching the bit 1 check
        // in FollowEnvelope.
        q2.P_2 generatedDescriptor = new q2.P_2("com.cytetra.link.FollowEvent.Companion.Envelope", instance, 3);
        generatedDescriptor.m("event", false);
        generatedDescriptor.m("delta", true);
        generatedDescriptor.m("message", true);
        descriptor = generatedDescriptor;
    }

    @Override
    public final m2.a_2[] c() {
        a0_2 stringSerializer = a0_2.a;
        // Element serializers follow descriptor index order; the optional slots wrap the string
        // serializer through UiUtils.wrapUnlessFinished.
        return new m2.a_2[]{stringSerializer, UiUtils.wrapUnlessFinished(stringSerializer), UiUtils.wrapUnlessFinished(stringSerializer)};
    }

    @Override
    public final o2.e_2 d() {
        return descriptor;
    }

    @Override
    public final void a(s2.r_2 encoder, Object value) {
        FollowEnvelope followEnvelope = (FollowEnvelope) value;
        S1.j_2.e(encoder, "encoder");
        S1.j_2.e(followEnvelope, "value");
        o2.e_2 serialDescriptor = descriptor;
        s2.r_2 structure = encoder.a(serialDescriptor);
        structure.s(serialDescriptor, 0, followEnvelope.event);
        // A null delta or message is skipped unless structure.u returns true for this descriptor.
        if (structure.u(serialDescriptor) || followEnvelope.delta != null) {
            structure.m(serialDescriptor, 1, a0_2.a, followEnvelope.delta);
        }
        if (structure.u(serialDescriptor) || followEnvelope.message != null) {
            structure.m(serialDescriptor, 2, a0_2.a, followEnvelope.message);
        }
        structure.t(serialDescriptor);
    }

    @Override
    public final Object b(p2.b_2 decoder) {
        S1.j_2.e(decoder, "decoder");
        o2.e_2 serialDescriptor = descriptor;
        p2.a_2 composite = decoder.l(serialDescriptor);
        String message = null;
        int seenFields = 0;
        String delta = null;
        String event = null;
        boolean reading = true;
        while (reading) {
            // q returns the next element index, or -1 when the structure ends; any other index
            // above 2 throws m2.d_2.
            int index = composite.q(serialDescriptor);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                event = composite.p(serialDescriptor, 0);
                seenFields |= 1;
            } else if (index == 1) {
                delta = (String) composite.w(serialDescriptor, 1, a0_2.a, delta);
                seenFields |= 2;
            } else {
                if (index != 2) {
                    throw new m2.d_2(index);
                }
                message = (String) composite.w(serialDescriptor, 2, a0_2.a, message);
                seenFields |= 4;
            }
        }
        composite.o(serialDescriptor);
        // A missing delta or message stays null; a missing event is caught by the constructor, not
        // here.
        return new FollowEnvelope(seenFields, event, delta, message);
    }
}
