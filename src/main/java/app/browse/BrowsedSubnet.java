package app.browse;

import java.util.List;

/**
 * A subnet: its name and the endpoints reported in it.
 */
public record BrowsedSubnet(
        String name,
        List<BrowsedEndpoint> endpoints
) {
    /**
     * Only name is checked; the endpoint list is kept as given, in whatever order.
     */
    public BrowsedSubnet {
        S1.j_2.e(name, "name");
    }

    @Override
    public String toString() {
        return "BrowsedSubnet(name=" + name + ", endpoints=" + endpoints + ")";
    }
}
