/*
 * Turns browse results into a per-node view. It takes lists of subnets and hosts and a map of
 * links, flags each browsed instance that matches a known host and attaches that host's link, then
 * regroups all instances by node, and within each node by project. e copies its three arguments
 * and the continuation into a fresh instance and runs o on it at once, so o reads exactly the
 * fields e set. o returns the built list of BrowsedNode values directly, after ordering projects,
 * their endpoints and the nodes with comparator objects.
 */
package app.browse;

import B.w0_2;
import app.history.HistoryJsonLambdas;
import app.history.HistoryRowComparator;
import app.link.ConnectionState;
import app.transcription.HostInfo;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BrowseLambda extends K1.i_2 implements R1.g_2 {

    /**
     * These three fields are set only by e, just before o runs, and are read once at the start of
     * o.
     */
    public List subnets;
    public List hosts;
    public Map links;

    public BrowseLambda(int arity, I1.d_2 completion) {
        super(arity, completion);
    }

    @Override
    public Object e(Object p1, Object p2, Object p3, Object p4) {
        // A new lambda per call gives each invocation its own copy of the three inputs; the arity
        // 4 counts those inputs plus the continuation.
        BrowseLambda lambda = new BrowseLambda(4, (I1.d_2) p4);
        lambda.subnets = (List) p1;
        lambda.hosts = (List) p2;
        lambda.links = (Map) p3;
        return lambda.o(E1.z_2.a);
    }

    @Override
    public Object o(Object result) {
        E1.a_2.e(result);

        List subnets = this.subnets;
        Iterable hosts = this.hosts;
        Map links = this.links;
        r2.q_2 format = BrowseSerialization.format;
        S1.j_2.e(subnets, "subnets");
        S1.j_2.e(hosts, "hosts");
        S1.j_2.e(links, "links");

        // (endpoint id, node) -> node of the known hosts
        int mapCapacity = F1.y_2.a0(F1.o_2.o0(hosts, 10));
        // The capacity is derived from the host count through F1 helpers and never goes below 16.
        if (mapCapacity < 16) mapCapacity = 16;
        LinkedHashMap hostMap = new LinkedHashMap<>(mapCapacity);
        for (Iterator hostIterator = hosts.iterator(); hostIterator.hasNext(); ) {
            HostInfo host = (HostInfo) hostIterator.next();
            // A later host whose key equals an earlier one replaces that entry.
            E1.j_2 key = new E1.j_2(host.endpointId, host.nodeId);
            hostMap.put(key, host.nodeId);
        }

        // Marks instances that belong to a known host and attaches their link
        if (!hostMap.isEmpty()) {
            // The subnet tree is rebuilt, not mutated: each subnet, endpoint and instance list is
            // copied, and only matched instances are replaced. With no hosts this step is skipped
            // and subnets stays the input list.
            List updated = new ArrayList(F1.o_2.o0(subnets, 10));

            for (Object element : subnets) {
                BrowsedSubnet subnet = (BrowsedSubnet) element;
                List updatedEndpoints = new ArrayList(F1.o_2.o0(subnet.endpoints(), 10));

                for (Object endpointElement : subnet.endpoints()) {
                    BrowsedEndpoint endpoint = (BrowsedEndpoint) endpointElement;
                    List updatedInstances = new ArrayList(F1.o_2.o0(endpoint.instances, 10));

                    for (Object instanceElement : endpoint.instances) {
                        BrowsedInstance instance = (BrowsedInstance) instanceElement;
                        // The lookup key pairs the endpoint's id with the instance's node, the
                        // same shape as the keys built from a host's endpointId and nodeId.
                        E1.j_2 key = new E1.j_2(endpoint.id, instance.node());
                        String hostNode = (String) hostMap.get(key);

                        if (hostNode != null) {
                            // links.get returns null when the node has no entry, so a matched
                            // instance can be flagged true while carrying a null link.
                            ConnectionState linkInfo = (ConnectionState) links.get(hostNode);
                            instance = new BrowsedInstance(
                                    instance.node(),
                                    instance.nodeLabel(),
                                    instance.status(),
                                    instance.endpointType(),
                                    instance.project(),
                                    instance.via(),
                                    true,
                                    linkInfo
                            );
                        }

                        updatedInstances.add(instance);
                    }

                    updatedEndpoints.add(new BrowsedEndpoint(endpoint.id, updatedInstances));
                }

                updated.add(new BrowsedSubnet(subnet.name(), updatedEndpoints));
            }

            // From here on subnets refers to the rebuilt copy.
            subnets = updated;
        }

        // Collects every node together with its subnets and its first instance per endpoint
        LinkedHashMap nodes = new LinkedHashMap<>();

        for (BrowsedSubnet x : (List<BrowsedSubnet>) subnets) {
            for (BrowsedEndpoint y : (List<BrowsedEndpoint>) x.endpoints()) {
                for (BrowsedInstance i : (List<BrowsedInstance>) y.instances) {
                    BrowseState state = (BrowseState) nodes.get(i.node());
                    if (state == null) {
                        state = new BrowseState();
                        nodes.put(i.node(), state);
                    }

                    // The label comes from the first instance of this node that has a non-null
                    // one; later labels are ignored.
                    if (state.label == null) state.label = i.nodeLabel();
                    state.names.add(x.name());
                    // putIfAbsent keeps only the first instance seen per endpoint id: if node n
                    // appears under endpoint e1 in subnet S1 and then in S2, entries maps e1 to
                    // the S1 instance while names receives both S1 and S2.
                    state.entries.putIfAbsent(y.id, i);
                }
            }
        }

        // nodes is a LinkedHashMap, so nodes are visited in order of first appearance; the final
        // order is set by the sort at the end.
        List browsedNodes = new ArrayList(nodes.size());

        for (Object nodeElement : nodes.entrySet()) {
            Map.Entry nodeEntry = (Map.Entry) nodeElement;
            String node = (String) nodeEntry.getKey();
            BrowseState state = (BrowseState) nodeEntry.getValue();
            Set entries = state.entries.entrySet();

            // Groups the node's endpoints by project
            LinkedHashMap groups = new LinkedHashMap<>();

            // Group order follows the first endpoint of each project; a null project is a valid
            // LinkedHashMap key and forms its own group.
            for (Object entry : entries) {
                String key = ((BrowsedInstance) ((Map.Entry) entry).getValue()).project();
                Object group = groups.get(key);
                if (group == null) {
                    group = new ArrayList();
                    groups.put(key, group);
                }
                ((List) group).add(entry);
            }

            List projectList = new ArrayList(groups.size());

            for (Object groupElement : groups.entrySet()) {
                Map.Entry groupEntry = (Map.Entry) groupElement;
                String projectInfo = (String) groupEntry.getKey();
                Iterable members = (List) groupEntry.getValue();
                List nodeEndpoints = new ArrayList(F1.o_2.o0(members, 10));

                for (Object member : members) {
                    Map.Entry src = (Map.Entry) member;

                    String ep = (String) src.getKey();
                    BrowsedInstance inst = (BrowsedInstance) src.getValue();
                    nodeEndpoints.add(new BrowsedNodeEndpoint(ep, inst));
                }

                List endpointsSorted = F1.m_2.E0(
                        nodeEndpoints,
                        new HistoryRowComparator(3)
                );

                projectList.add(new BrowsedProject(projectInfo, endpointsSorted));
            }

            List projects = F1.m_2.E0(
                    projectList,
                    new w0_2(
                            1,
                            new R1.c_2[]{
                                    new HistoryJsonLambdas(15),
                                    new HistoryJsonLambdas(16)
                            }
                    )
            );

            browsedNodes.add(new BrowsedNode(node, state.label, F1.m_2.H0(state.names), projects));
        }

        // The returned list is ordered by HistoryRowComparator(2) through F1.m_2.E0, not by first
        // appearance.
        return F1.m_2.E0(browsedNodes, new HistoryRowComparator(2));
    }
}
