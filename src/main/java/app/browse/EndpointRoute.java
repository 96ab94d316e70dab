package app.browse;

import java.util.ArrayList;
import java.util.List;

/** One endpoint's wire record plus the nodes announcing it, accumulated. */
public final class EndpointRoute {

    public final WireEndpoint endpoint;
    public final List<String> nodes;

    /**
     * Stores the given list itself, so later adds through nodes change it in place.
     */
    public EndpointRoute(WireEndpoint endpoint, ArrayList<String> nodes) {
        this.endpoint = endpoint;
        this.nodes = nodes;
    }
}
