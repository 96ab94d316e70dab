/*
 * Builds the list item for the host at a given index. It looks up that host's link and proof state
 * by nodeId in two maps held by b1_2 values. It then creates or reuses five HostActionCallbacks of
 * kinds 0 to 4 for the host and passes the host, both states and the callbacks to
 * UiUtils.ChatScaffold. A missing link entry is passed on as null, while a missing proof entry
 * becomes ProofIdle.
 */
package app.hosts;

import G.b1_2;
import G.g0_2;

import app.link.ConnectionState;
import app.transcription.HostInfo;
import app.ui.UiUtils;

import java.util.List;
import java.util.Map;

public final class HostListContent extends S1.k_2 implements R1.g_2 {
    public final List $hosts;
    public final HostViewModel $viewModel;
    public final b1_2 $links;
    public final b1_2 $proofs;

    public HostListContent(List list, HostViewModel hostViewModel, g0_2 links, g0_2 proofs) {
        super(4);
        this.$hosts = list;
        this.$viewModel = hostViewModel;
        this.$links = links;
        this.$proofs = proofs;
    }

    @Override // R1.g_2
    public final Object e(Object obj, Object obj2, Object obj3, Object obj4) {
        s.c_2 scope = (s.c_2) obj;
        int index = ((Number) obj2).intValue();
        G.r_2 composer = (G.r_2) obj3;
        int flags = ((Number) obj4).intValue();
        // The flag bits are filled in the same way as in HostItemContent, from composer.g(scope)
        // and composer.e(index).
        if ((flags & 6) == 0) {
            flags |= composer.g(scope) ? 4 : 2;
        }
        if ((flags & 48) == 0) {
            flags |= composer.e(index) ? 32 : 16;
        }
        // The item is skipped only when flags & 147 is 146 and composer.A() is true.
        if ((flags & 147) == 146 && composer.A()) {
            composer.P();
        } else {
            HostInfo host = (HostInfo) this.$hosts.get(index);
            composer.U(-1123415966);
            // Both maps are read through getValue() on each build, so a changed map gives new
            // states on the next build; a host with no link entry gets a null ConnectionState.
            ConnectionState connectionState = (ConnectionState) ((Map) this.$links.getValue()).get(host.nodeId);
            ProofState proofState = (ProofState) ((Map) this.$proofs.getValue()).get(host.nodeId);
            // ProofIdle also replaces an entry stored as null, so the proof state passed on is
            // never null.
            if (proofState == null) {
                proofState = ProofIdle.INSTANCE;
            }
            ProofState proofState2 = proofState;
            composer.U(1903429498);
            HostViewModel hostViewModel = this.$viewModel;
            // Each callback is rebuilt only when composer.i(hostViewModel) or composer.g(host) is
            // true or nothing is stored yet; | makes both checks run.
            boolean changed = composer.i(hostViewModel) | composer.g(host);
            Object callback = composer.K();
            G.a0_2 empty = G.m_2.a;
            if (changed || callback == empty) {
                // Kinds 0 to 4 go to onStar, onUnstar, onEdit, onDelete and onProbe in turn, and
                // HostActionCallback decides what each kind does.
                callback = new HostActionCallback(hostViewModel, host, 0);
                composer.e0(callback);
            }
            R1.a_2 onStar = (R1.a_2) callback;
            // Each U call with its own integer is closed by r(false) before the next callback, so
            // the five pairs run in the same order on every build.
            composer.r(false);
            composer.U(1903431266);
            boolean changed2 = composer.i(hostViewModel) | composer.g(host);
            Object callback2 = composer.K();
            if (changed2 || callback2 == empty) {
                callback2 = new HostActionCallback(hostViewModel, host, 1);
                composer.e0(callback2);
            }
            R1.a_2 onUnstar = (R1.a_2) callback2;
            composer.r(false);
            composer.U(1903433346);
            boolean changed3 = composer.i(hostViewModel) | composer.g(host);
            Object callback3 = composer.K();
            if (changed3 || callback3 == empty) {
                callback3 = new HostActionCallback(hostViewModel, host, 2);
                composer.e0(callback3);
            }
            R1.a_2 onEdit = (R1.a_2) callback3;
            composer.r(false);
            composer.U(1903435488);
            boolean changed4 = composer.i(hostViewModel) | composer.g(host);
            Object callback4 = composer.K();
            if (changed4 || callback4 == empty) {
                callback4 = new HostActionCallback(hostViewModel, host, 3);
                composer.e0(callback4);
            }
            R1.a_2 onDelete = (R1.a_2) callback4;
            composer.r(false);
            composer.U(1903437631);
            boolean changed5 = composer.i(hostViewModel) | composer.g(host);
            Object callback5 = composer.K();
            if (changed5 || callback5 == empty) {
                callback5 = new HostActionCallback(hostViewModel, host, 4);
                composer.e0(callback5);
            }
            R1.a_2 onProbe = (R1.a_2) callback5;
            composer.r(false);
            UiUtils.ChatScaffold(host, connectionState, proofState2, onStar, onUnstar, onEdit, onDelete, onProbe, composer, 0);
            // This r(false) closes the U(-1123415966) opened before the map lookups.
            composer.r(false);
        }
        return E1.z_2.a;
    }
}
