/*
 * Holds a decoded browse reply's two lists, subnets and local, and substitutes F1.u_2.h for either
 * key the reply omits, so an empty object decodes without error. WireEndpointListSerializer builds
 * it from a presence mask, and BrowseParser reads both lists.
 */
package app.browse;

import java.util.List;

public final class WireEndpointList {

    /**
     * Bit 1 of seen marks subnets and bit 2 marks local. Neither field is required, so any mask is
     * accepted.
     */
    public WireEndpointList(int seen, List subnets, List local) {
        if ((seen & 1) == 0) {
            this.subnets = F1.u_2.h;
        } else {
            this.subnets = subnets;
        }
        if ((seen & 2) == 0) {
            this.local = F1.u_2.h;
        } else {
            this.local = local;
        }
    }

    @Override
public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WireEndpointList)) {
            return false;
        }
        WireEndpointList that = (WireEndpointList) other;
        if (!S1.j_2.a(this.subnets, that.subnets)) {
            return false;
        }
        if (!S1.j_2.a(this.local, that.local)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = this.subnets.hashCode();
        result = (result * 31) + this.local.hashCode();
        return result;
    }

    @Override
public final String toString() {
        return "WireEndpointList(subnets=" + this.subnets + ", local=" + this.local + ')';
    }

    public final List subnets;
    public final List local;

    public static final WireEndpointListCompanion Companion = new WireEndpointListCompanion();
    /**
     * Element serializers by descriptor index: 0 for subnets, 1 for local. The serializer's read,
     * write and c() all index this array, so its order must match the descriptor.
     */
    public static final m2.a_2[] serializers = {new q2.c_2(WireSubnetSerializer.INSTANCE), new q2.c_2(WireLocalEndpointSerializer.INSTANCE)};
}
