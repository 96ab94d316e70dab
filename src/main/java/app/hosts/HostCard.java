/*
 * Lays out one host's card as a column of up to five text lines followed by a row of five action
 * controls wired to the constructor's callbacks. The lines show the name, a shortened node id with
 * an optional host name, a link status from the ConnectionState, the star value and a proof status
 * from the ProofState. A null ConnectionState reads as down, and an idle ProofState adds no line.
 * The column and the row are each opened by the same sequence of composer calls and closed by the
 * two final r(true) calls. A ConnectionState or ProofState of an unlisted type throws E1.f_2.
 */
package app.hosts;

import D.X0_2;
import D.Y0_2;
import D.Z0_2;
import D.l0;

import G.c1;
import G.s0_2;

import app.link.Connected;
import app.link.ConnectionState;
import app.link.LinkConnecting;
import app.link.RetryBackoff;
import app.link.Stale;
import app.transcription.HostInfo;

public final class HostCard implements R1.f_2 {
    public final HostInfo $host;
    public final R1.a_2 $onDelete;
    public final R1.a_2 $onEdit;
    public final R1.a_2 $onProbe;
    public final R1.a_2 $onStar;
    public final R1.a_2 $onUnstar;
    public final ProofState $proof;
    public final ConnectionState $link;

    public HostCard(HostInfo hostInfo, ConnectionState connectionState, ProofState proofState, R1.a_2 onStar, R1.a_2 onUnstar, R1.a_2 onEdit, R1.a_2 onDelete, R1.a_2 onProbe) {
        this.$host = hostInfo;
        this.$link = connectionState;
        this.$proof = proofState;
        this.$onStar = onStar;
        this.$onUnstar = onUnstar;
        this.$onEdit = onEdit;
        this.$onDelete = onDelete;
        this.$onProbe = onProbe;
    }

    @Override // R1.f_2
    public final Object f(Object obj, Object obj2, Object obj3) {
        r.t_2 cardScope = (r.t_2) obj;
        G.r_2 composer = (G.r_2) obj2;
        int flags = ((Number) obj3).intValue();
        S1.j_2.e(cardScope, "$this$Card");
        // Builds unless flags & 17 is exactly 16 and composer.A() is true, in which case
        // composer.P() runs instead; flags 16 with A() true skips, flags 17 always builds.
        if ((flags & 17) != 16 || !composer.A()) {
            S.l_2 modifier = S.l_2.b;
            // The padding of 12 applies to the column only, and the row later gets the bare
            // modifier.
            S.o_2 paddedModifier = androidx.compose.foundation.layout.a_2.g(modifier, 12);
            r.s_2 columnPolicy = r.q_2.a(r.j_2.c, S.b_2.t, composer, 0);
            int columnKey = composer.P;
            s0_2 columnLocals = composer.n();
            S.o_2 columnModifier = S.a_2.d(composer, paddedModifier);
            o0.j_2.f.getClass();
            o0.n_2 nodeFactory = o0.i_2.b;
            // hasApplier is computed once and checked again before the row, and a false value goes
            // to G.d_2.I() followed by throw null.
            boolean hasApplier = composer.a_3 instanceof G.e_2;
            if (!hasApplier) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            // composer.O_3 picks between m(nodeFactory) and h0(), and the same choice is made
            // again for the row.
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            G.d_2.T(composer, o0.i_2.e, columnPolicy);
            G.d_2.T(composer, o0.i_2.d, columnLocals);
            o0.h_2 setCompoundKey = o0.i_2.f;
            // A.q_2.n runs when O_3 is set or when composer.K() differs from the key read just
            // before the column began.
            if (composer.O_3 || !S1.j_2.a(composer.K(), Integer.valueOf(columnKey))) {
                A.q_2.n(columnKey, composer, columnKey, setCompoundKey);
            }
            G.d_2.T(composer, o0.i_2.c, columnModifier);
            String name = this.$host.name;
            c1 typographyLocal = Z0_2.a;
            X0_2.b(name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(typographyLocal)).h, composer, 0, 0, 65534);
            String shortId = this.$host.nodeId;
            String hostSuffix = "";
            // Ids longer than 12 characters are replaced by a2.l_2.L0(id, 12) with '…' appended;
            // an id of exactly 12 characters is shown whole.
            if (shortId.length() > 12) {
                String prefix = a2.l_2.L0(shortId, 12);
                shortId = prefix.concat("…");
            }
            HostInfo hostInfo = this.$host;
            String hostName = hostInfo.hostName;
            // hostSuffix stays empty when hostName is null, and otherwise becomes the separator
            // plus the name, so a host name 'pi' gives '  ·  host pi' after the id.
            if (hostName != null && (hostSuffix = "  ·  host ".concat(hostName)) == null) {
                hostSuffix = "";
            }
            X0_2.b(shortId + hostSuffix, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(typographyLocal)).l, composer, 0, 0, 65534);
            ConnectionState connectionState = this.$link;
            String linkText;
            // The branches test null first, then LinkConnecting by equality, then Connected, Stale
            // and RetryBackoff by type.
            if (connectionState == null) {
                linkText = "link: down";
            } else if (connectionState.equals(LinkConnecting.INSTANCE)) {
                linkText = "link: connecting…";
            } else if (connectionState instanceof Connected) {
                linkText = "link: up ●";
            } else if (connectionState instanceof Stale) {
                linkText = "link: stale — reconnecting…";
            } else {
                if (!(connectionState instanceof RetryBackoff)) {
                    throw new E1.f_2();
                }
                RetryBackoff retryBackoff = (RetryBackoff) connectionState;
                // delayMs / 1000 is integer division, so seconds are truncated: delayMs 2500 on
                // attempt 3 gives 'link: retry in 2s (3)'.
                linkText = "link: retry in " + (retryBackoff.delayMs / 1000) + "s (" + retryBackoff.attempt + ')';
            }
            X0_2.b(linkText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(typographyLocal)).k, composer, 0, 0, 65534);
            String star = hostInfo.star;
            // A null star is shown as 'none — voice skips this host' instead of an empty value.
            X0_2.b("star: ".concat(star == null ? "none — voice skips this host" : star), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(typographyLocal)).l, composer, 0, 0, 65534);
            ProofState proofState = this.$proof;
            // Every ProofState branch calls composer.U with its own integer and closes with
            // r(false), even ProofIdle, which shows nothing, and the branch that throws, so each U
            // call is matched by an r(false).
            if (S1.j_2.a(proofState, ProofIdle.INSTANCE)) {
                composer.U(1560329631);
                composer.r(false);
            } else if (proofState instanceof Working) {
                composer.U(1297260748);
                X0_2.b("proof: " + ((Working) proofState).step + "…", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(typographyLocal)).l, composer, 0, 0, 65534);
                composer.r(false);
            } else if (proofState instanceof Proven) {
                composer.U(1297266552);
                Proven proven = (Proven) proofState;
                // pingMs 42 gives '… ping 42 ms …', followed by the host version in parentheses.
                X0_2.b("proof: ok ✓  ping " + proven.pingMs + " ms  (host " + proven.hostVersion + ')', null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(typographyLocal)).l, composer, 0, 0, 65534);
                composer.r(false);
            } else {
                if (!(proofState instanceof Failed)) {
                    composer.U(1297258263);
                    composer.r(false);
                    throw new E1.f_2();
                }
                composer.U(1297273687);
                X0_2.b(A.q_2.i("proof: failed — ", ((Failed) proofState).message), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) composer.l(typographyLocal)).l, composer, 0, 0, 65534);
                composer.r(false);
            }
            // The row repeats the column's setup with its own policy, key and modifier, reusing
            // nodeFactory, hasApplier and setCompoundKey.
            r.N_2 rowPolicy = r.M_2.a(r.j_2.a, S.b_2.q, composer, 0);
            int rowKey = composer.P;
            s0_2 rowLocals = composer.n();
            S.o_2 rowModifier = S.a_2.d(composer, modifier);
            if (!hasApplier) {
                G.d_2.I();
                throw null;
            }
            composer.Y();
            if (composer.O_3) {
                composer.m(nodeFactory);
            } else {
                composer.h0();
            }
            G.d_2.T(composer, o0.i_2.e, rowPolicy);
            G.d_2.T(composer, o0.i_2.d, rowLocals);
            if (composer.O_3 || !S1.j_2.a(composer.K(), Integer.valueOf(rowKey))) {
                A.q_2.n(rowKey, composer, rowKey, setCompoundKey);
            }
            G.d_2.T(composer, o0.i_2.c, rowModifier);
            // The controls get the callbacks in the order star, unstar, edit, delete, probe, each
            // labelled by the matching StepStyles field, and the r.c_2.a call with a modifier of 8
            // sits only between delete and probe.
            l0.g(this.$onStar, null, false, null, null, null, null, null, null, StepStyles.starLabel, composer, 805306368, 510);
            l0.g(this.$onUnstar, null, false, null, null, null, null, null, null, StepStyles.unstarLabel, composer, 805306368, 510);
            l0.g(this.$onEdit, null, false, null, null, null, null, null, null, StepStyles.editLabel, composer, 805306368, 510);
            l0.g(this.$onDelete, null, false, null, null, null, null, null, null, StepStyles.deleteLabel, composer, 805306368, 510);
            r.c_2.a(composer, androidx.compose.foundation.layout.b_2.g(modifier, 8));
            l0.g(this.$onProbe, null, false, null, null, null, null, null, null, StepStyles.probeLabel, composer, 805306368, 510);
            // The two r(true) calls match the two opening sequences, the row's and then the
            // column's.
            composer.r(true);
            composer.r(true);
        } else {
            composer.P();
        }
        return E1.z_2.a;
    }
}
