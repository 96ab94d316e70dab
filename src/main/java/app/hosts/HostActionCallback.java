/*
 * Runs one host action for a single host and view model when invoked, and the integer kind given
 * at construction picks the action. Kind 0 starts an AddHostTask with the whole host. Kinds 1 and
 * 2 start a ConnectNodeTask for the host's nodeId with -1 or 1. Kind 3 starts a RemoveNodeTask and
 * also drops the id from the view model's hostsState map. Any other kind first stores a
 * HostSnapshot in pendingState and then starts an UpdateHostTask; HostListContent builds kinds 0
 * to 4 for each host row.
 */
package app.hosts;

import app.transcription.HostInfo;

import java.util.Map;

public final class HostActionCallback implements R1.a_2 {
    public final int kind;
    public final HostViewModel $viewModel;
    public final HostInfo $host;

    public HostActionCallback(HostViewModel hostViewModel, HostInfo hostInfo, int kind) {
        this.kind = kind;
        this.$viewModel = hostViewModel;
        this.$host = hostInfo;
    }

    @Override // R1.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                HostViewModel hostViewModel = this.$viewModel;
                // getClass() dereferences the view model, so a null view model fails here with a
                // NullPointerException before any task is built.
                hostViewModel.getClass();
                HostInfo hostInfo = this.$host;
                S1.j_2.e(hostInfo, "host");
                d2.z_2.r(androidx.lifecycle.J_2.h(hostViewModel), null, null, new AddHostTask(hostViewModel, hostInfo, null), 3);
                return E1.z_2.a;
            case 1:
                String id = this.$host.nodeId;
                HostViewModel hostViewModel2 = this.$viewModel;
                hostViewModel2.getClass();
                S1.j_2.e(id, "node");
                // Cases 1 and 2 differ only in the integer handed to ConnectNodeTask: -1 here, 1
                // in case 2.
                d2.z_2.r(androidx.lifecycle.J_2.h(hostViewModel2), null, null, new ConnectNodeTask(hostViewModel2, id, -1, null), 3);
                return E1.z_2.a;
            case 2:
                String id2 = this.$host.nodeId;
                HostViewModel hostViewModel3 = this.$viewModel;
                hostViewModel3.getClass();
                S1.j_2.e(id2, "node");
                d2.z_2.r(androidx.lifecycle.J_2.h(hostViewModel3), null, null, new ConnectNodeTask(hostViewModel3, id2, 1, null), 3);
                return E1.z_2.a;
            case 3:
                String id3 = this.$host.nodeId;
                HostViewModel hostViewModel4 = this.$viewModel;
                hostViewModel4.getClass();
                S1.j_2.e(id3, "node");
                d2.z_2.r(androidx.lifecycle.J_2.h(hostViewModel4), null, null, new RemoveNodeTask(hostViewModel4, id3, null), 3);
                // The hosts map is changed here alongside starting RemoveNodeTask rather than by
                // the task, so hostsState loses the id in the same invoke.
                g2.W_2 hosts = hostViewModel4.hostsState;
                Map map = (Map) hosts.getValue();
                S1.j_2.e(map, "<this>");
                Map updated = F1.y_2.f0(map);
                // Removing an id that is not in the map leaves the entry count as it was, and the
                // result is still written back.
                updated.remove(id3);
                int size = updated.size();
                // The value stored depends on the count left: 0 stores F1.v_2.h, 1 stores
                // F1.y_2.g0(updated), 2 or more stores updated itself; removing one of three ids
                // stores the two-entry map.
                hosts.l(null, size != 0 ? size != 1 ? updated : F1.y_2.g0(updated) : F1.v_2.h);
                return E1.z_2.a;
            default:
                HostViewModel hostViewModel5 = this.$viewModel;
                hostViewModel5.getClass();
                HostInfo hostInfo2 = this.$host;
                S1.j_2.e(hostInfo2, "host");
                // Only nodeId and name are carried into the snapshot, the other two fields are
                // null, and it reaches pendingState before UpdateHostTask is started.
                HostSnapshot hostSnapshot = new HostSnapshot(hostInfo2.nodeId, hostInfo2.name, null, null);
                g2.W_2 pending = hostViewModel5.pendingState;
                pending.getClass();
                pending.l(null, hostSnapshot);
                d2.z_2.r(androidx.lifecycle.J_2.h(hostViewModel5), null, null, new UpdateHostTask(hostViewModel5, hostInfo2, null), 3);
                return E1.z_2.a;
        }
    }
}
