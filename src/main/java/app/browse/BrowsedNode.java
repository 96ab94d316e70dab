package app.browse;

import java.util.List;

/**
 * One node's share: its id, display label, the subnets it shares and its projects.
 */
public record BrowsedNode(
        String node,
        String nodeLabel,
        List<BrowsedSubnet> sharedSubnets,
        List<BrowsedProject> projects
) {
    /**
     * Only node is checked; the label, subnet list and project list are stored as passed.
     */
    public BrowsedNode {
        S1.j_2.e(node, "node");
    }

    @Override
    public String toString() {
        return "BrowsedNode(node=" + node + ", nodeLabel=" + nodeLabel + ", sharedSubnets=" + sharedSubnets
                + ", projects=" + projects + ")";
    }
}
