package app.browse;

import app.history.HistoryJsonLambdas;
import app.history.HistoryRowComparator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Decoder for browse replies and grouping of the decoded endpoints into the tree the
 * browse screens render. Optional fields an agent omits take their defaults instead
 * of failing the parse.
 */
public abstract class BrowseParser {

    /**
     * Shared by both parse methods, so every reply is decoded with the same settings.
     */
    public static final r2.q_2 json = g1.d_2.h(new HistoryJsonLambdas(14));

    /**
     * Groups replies (reporting node, subnets) into a subnet-centric tree: each subnet
     * lists its endpoints, each endpoint one instance per node it lives on, and each
     * instance the reporting nodes that announced it. Endpoints and subnets are sorted.
     */
    public static List<BrowsedSubnet> groupReplies(List<E1.j_2> replies) {
        S1.j_2.e(replies, "replies");
        // Subnet name, then endpoint id, then the node the endpoint lives on, then its route.
        // Linked maps keep first-seen order until the final sorts.
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, EndpointRoute>>> subnets =
                new LinkedHashMap<>();
        for (E1.j_2 reply : replies) {
            String host = (String) reply.h;
            for (WireSubnet subnet : (List<WireSubnet>) reply.i) {
                LinkedHashMap<String, LinkedHashMap<String, EndpointRoute>> latest =
                        subnets.computeIfAbsent(subnet.name, ignored -> new LinkedHashMap<>());
                for (WireEndpoint endpoint : (List<WireEndpoint>) subnet.endpoints) {
                    LinkedHashMap<String, EndpointRoute> endpoints =
                            latest.computeIfAbsent(endpoint.id, ignored -> new LinkedHashMap<>());
                    // Keyed by the node the endpoint lives on, not by the reporting host. For
                    // example, hosts A and B both reporting endpoint e on node N give one route
                    // whose nodes are [A, B].
                    EndpointRoute route = endpoints.get(endpoint.node);
                    if (route == null) {
                        // The first report keeps its wire record. Later reports of the same
                        // instance only add their host, even when their status or label differs.
                        endpoints.put(endpoint.node, new EndpointRoute(endpoint, F1.n_2.m0(new String[]{host})));
                    } else {
                        // A host that reports the same instance twice is listed twice; duplicates
                        // are not removed.
                        route.nodes.add(host);
                    }
                }
            }
        }
        ArrayList<BrowsedSubnet> tree = new ArrayList<>(subnets.size());
        for (var subnet : subnets.entrySet()) {
            List<BrowsedEndpoint> drawn = new ArrayList<>(subnet.getValue().size());
            for (var endpoint : subnet.getValue().entrySet()) {
                var routes = endpoint.getValue().values();
                ArrayList<BrowsedInstance> instances = new ArrayList<>(routes.size());
                for (EndpointRoute route : routes) {
                    WireEndpoint wire = route.endpoint;
                    // Replies carry no gateway data here, so every instance gets false and a null
                    // link.
                    instances.add(new BrowsedInstance(
                            wire.node, wire.nodeLabel, wire.status, wire.endpointType, wire.project, route.nodes,
                            false, null));
                }
                drawn.add(new BrowsedEndpoint(endpoint.getKey(), instances));
            }
            // Sorting runs only after all replies are merged. Reply order therefore decides only
            // the host order in via and which wire record an instance keeps.
            drawn = F1.m_2.E0(drawn, new HistoryRowComparator(5));
            tree.add(new BrowsedSubnet(subnet.getKey(), drawn));
        }
        return F1.m_2.E0(tree, new HistoryRowComparator(4));
    }

    /**
     * A reply without a subnets field yields the default list from WireEndpointList rather than
     * failing.
     */
    public static List<WireSubnet> parseSubnets(String reply) {
        S1.j_2.e(reply, "reply");
        return ((WireEndpointList) json.a(reply, WireEndpointList.Companion.serializer())).subnets;
    }

    /**
     * The ids listed under "local" in the reply. An absent field is an empty set, not
     * an error.
     */
    public static LinkedHashSet<String> parseLocalEndpoints(String reply) {
        S1.j_2.e(reply, "reply");
        List<WireLocalEndpoint> local =
                ((WireEndpointList) json.a(reply, WireEndpointList.Companion.serializer())).local;
        LinkedHashSet<String> ids = new LinkedHashSet<>();
        // The set drops repeated ids and keeps first-seen order.
        for (WireLocalEndpoint one : local) ids.add(one.id);
        return ids;
    }
}
