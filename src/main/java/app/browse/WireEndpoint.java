/*
 * Holds one endpoint entry decoded from a browse reply and fills in values for the fields the
 * reply left out. WireEndpointSerializer reads the fields and records which ones it saw as bits in
 * an int. It passes that mask to the constructor, which takes each field's value or its default.
 * BrowseParser.groupReplies then keys endpoints by id and node. equals, hashCode and toString
 * cover all seven fields.
 */
package app.browse;

import q2.N_2;

/** Wire form of one endpoint: its id, the node it lives on, label, status and optional fields. */
public final class WireEndpoint {

    public WireEndpoint(int seen, String id, String node, String nodeLabel, String status, r2.l_2 resources,
                        String endpointType, String project) {
        // Bit n of seen marks the field at descriptor index n: id is 1, node 2, node_label 4,
        // status 8, resources 16, endpoint_type 32 and project 64. Both id and node are required:
        // with only id present, seen is 1 and 1 & 3 is 1, so construction does not complete.
        if ((seen & 3) != 3) {
            N_2.e(seen, 3, WireEndpointSerializer.INSTANCE.d());
            throw null;
        }
        this.id = id;
        this.node = node;
        if ((seen & 4) == 0) {
            this.nodeLabel = null;
        } else {
            this.nodeLabel = nodeLabel;
        }
        // An absent status becomes the empty string rather than null. For example, seen = 1|2|8 =
        // 11 keeps id, node and status and leaves nodeLabel, resources, endpointType and project
        // null.
        if ((seen & 8) == 0) {
            this.status = "";
        } else {
            this.status = status;
        }
        if ((seen & 16) == 0) {
            this.resources = null;
        } else {
            this.resources = resources;
        }
        if ((seen & 32) == 0) {
            this.endpointType = null;
        } else {
            this.endpointType = endpointType;
        }
        if ((seen & 64) == 0) {
            this.project = null;
        } else {
            this.project = project;
        }
    }

    @Override
public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WireEndpoint)) {
            return false;
        }
        WireEndpoint that = (WireEndpoint) other;
        if (!S1.j_2.a(this.id, that.id)) {
            return false;
        }
        if (!S1.j_2.a(this.node, that.node)) {
            return false;
        }
        if (!S1.j_2.a(this.nodeLabel, that.nodeLabel)) {
            return false;
        }
        if (!S1.j_2.a(this.status, that.status)) {
            return false;
        }
        if (!S1.j_2.a(this.resources, that.resources)) {
            return false;
        }
        if (!S1.j_2.a(this.endpointType, that.endpointType)) {
            return false;
        }
        if (!S1.j_2.a(this.project, that.project)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // id, node and status are hashed with no null guard, while each of the four fields the
        // constructor can set to null adds 0 when it is null.
        int result = this.id.hashCode();
        result = (result * 31) + this.node.hashCode();
        result = (result * 31) + (this.nodeLabel == null ? 0 : this.nodeLabel.hashCode());
        result = (result * 31) + this.status.hashCode();
        result = (result * 31) + (this.resources == null ? 0 : this.resources.hashCode());
        result = (result * 31) + (this.endpointType == null ? 0 : this.endpointType.hashCode());
        result = (result * 31) + (this.project == null ? 0 : this.project.hashCode());
        return result;
    }

    @Override
public final String toString() {
        return "WireEndpoint(id=" + this.id + ", node=" + this.node + ", node_label=" + this.nodeLabel + ", status="
                + this.status + ", resources=" + this.resources + ", endpoint_type=" + this.endpointType
                + ", project=" + this.project + ')';
    }

    public final String id;
    public final String node;
    public final String nodeLabel;
    public final String status;
    public final r2.l_2 resources;
    public final String endpointType;
    public final String project;

    public static final WireEndpointCompanion Companion = new WireEndpointCompanion();
}
