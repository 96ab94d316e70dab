package app.browse;

import app.link.ConnectionState;
import java.util.List;

/**
 * One endpoint instance as shown in the browse tree: the [node] it lives on, its
 * display label, status, optional endpoint type and project, the nodes it was
 * reported through ([via]), the gateway flag and the gateway link state, if any.
 */
public record BrowsedInstance(
        String node,
        String nodeLabel,
        String status,
        String endpointType,
        String project,
        List<String> via,
        boolean gateway,
        ConnectionState gatewayLink
) {
    /**
     * Only node and status go through the constructor check; the other components, via and
     * gatewayLink included, are stored as passed.
     */
    public BrowsedInstance {
        S1.j_2.e(node, "node");
        S1.j_2.e(status, "status");
    }

    @Override
    public String toString() {
        // Prints every component in declaration order; via prints through its list's own toString.
        return "BrowsedInstance(node=" + node + ", nodeLabel=" + nodeLabel + ", status=" + status + ", endpointType="
                + endpointType + ", project=" + project + ", via=" + via + ", gateway=" + gateway + ", gatewayLink="
                + gatewayLink + ")";
    }
}
