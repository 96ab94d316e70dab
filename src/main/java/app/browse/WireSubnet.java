/*
 * Decoded form of a subnet with a name and a list of endpoints. WireSubnetSerializer builds it
 * through the mask constructor and writes it back out, using the shared childSerializers array for
 * the list element.
 */
package app.browse;

import java.util.List;

import q2.N_2;

public final class WireSubnet {
    public static final WireSubnetCompanion Companion = new WireSubnetCompanion();
    public final String name;
    public final List endpoints;

    /**
     * Index 0 is null because name needs no nested serializer; index 1 wraps
     * WireEndpointSerializer in q2.c_2 for the list, and the serializer reads the slots by these
     * element indexes.
     */
    public static final m2.a_2[] childSerializers = new m2.a_2[]{null, new q2.c_2(WireEndpointSerializer.INSTANCE)};

    public WireSubnet(int seen, String str, List list) {
        // "name" is required, "endpoints" defaults to an empty list
        if (1 != (seen & 1)) {
            N_2.e(seen, 1, WireSubnetSerializer.INSTANCE.d());
            throw null;
        }
        this.name = str;
        // Bit 1 (value 2) marks endpoints as present: seen 1 takes F1.u_2.h, seen 3 takes the
        // decoded list, and seen 2 never reaches here because name is missing.
        if ((seen & 2) == 0) {
            this.endpoints = F1.u_2.h;
        } else {
            this.endpoints = list;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WireSubnet)) {
            return false;
        }
        WireSubnet other = (WireSubnet) obj;
        if (!S1.j_2.a(this.name, other.name)) {
            return false;
        }
        return S1.j_2.a(this.endpoints, other.endpoints);
    }

    @Override
    public int hashCode() {
        // Both fields enter the hash, name weighted by 31, matching the two fields that equals
        // compares.
        return this.endpoints.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public String toString() {
        StringBuilder a = new StringBuilder();
        a.append("WireSubnet(name=");
        a.append(this.name);
        a.append(", endpoints=");
        a.append(this.endpoints);
        a.append(")");
        return a.toString();
    }
}
