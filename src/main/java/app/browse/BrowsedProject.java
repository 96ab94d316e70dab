package app.browse;

import java.util.List;

/** One project on a node: its id and the endpoints listed for it. */
public record BrowsedProject(
        String project,
        List<BrowsedNodeEndpoint> endpoints
) {
    /**
     * Endpoints print through the list's toString, each with its full instance.
     */
    @Override
    public String toString() {
        return "BrowsedProject(project=" + project + ", endpoints=" + endpoints + ")";
    }
}
