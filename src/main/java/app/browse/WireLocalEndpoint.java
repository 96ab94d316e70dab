/*
 * Decoded form of a local endpoint holding only its id; the constructor takes the presence mask
 * produced by deserialization.
 */
package app.browse;

import q2.N_2;

public final class WireLocalEndpoint {
    public static final WireLocalEndpointCompanion Companion = new WireLocalEndpointCompanion();
    public final String id;

    public WireLocalEndpoint(String id, int seen) {
        // the "id" field is required
        if (1 != (1 & seen)) {
            N_2.e(seen, 1, WireLocalEndpointSerializer.INSTANCE.d());
            // If N_2.e returns, throw null raises a NullPointerException, so no instance is built
            // without bit 0: seen 1 or 3 passes, seen 0 or 2 does not.
            throw null;
        }
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WireLocalEndpoint)) {
            return false;
        }
        WireLocalEndpoint other = (WireLocalEndpoint) obj;
        return S1.j_2.a(this.id, other.id);
    }

    @Override
    public int hashCode() {
        // hashCode needs a non-null id.
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return "WireLocalEndpoint(id=" + this.id + ")";
    }
}
