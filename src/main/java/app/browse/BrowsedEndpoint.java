/*
 * Holds one browsed endpoint id with its list of instances, compared by value over both fields.
 */
package app.browse;

import java.util.List;

public final class BrowsedEndpoint {
    public final String id;
    public final List instances;

    public BrowsedEndpoint(String id, List instances) {
        S1.j_2.e(id, "id");
        this.id = id;
        this.instances = instances;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrowsedEndpoint)) {
            return false;
        }
        BrowsedEndpoint other = (BrowsedEndpoint) obj;
        if (!S1.j_2.a(this.id, other.id)) {
            return false;
        }
        return S1.j_2.a(this.instances, other.instances);
    }

    @Override
    public int hashCode() {
        // hashCode calls instances.hashCode(), so instances must be non-null whenever an endpoint
        // is hashed, for example as a set element or map key.
        return this.instances.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public String toString() {
        return "BrowsedEndpoint(id=" + this.id + ", instances=" + this.instances + ")";
    }
}
