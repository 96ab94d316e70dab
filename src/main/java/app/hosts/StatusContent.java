/*
 * Builds the contents of status cards in one of three layouts, chosen by kind. Kind 0 lays out a
 * padded column that shows either a single labelled row or a mode selector followed by one of
 * three panels. Kind 1 shows the background-survival card, and any other kind shows the voice
 * receiver card with its status lines and a row of two action buttons. The three untyped fields
 * are cast to different types per kind, so a caller must pair each kind with the matching objects.
 * StatusScreen builds kind 0 through the four-argument constructor. Every branch of f runs the
 * same node setup on the G.r_2 before it emits text, and every branch returns E1.z_2.a.
 */
package app.hosts;

import D.R0_2;
import D.X0_2;
import D.Y0_2;
import D.Z0_2;

import G.c1;
import G.g0_2;
import G.l0;
import G.s0_2;

import android.content.Context;

import p0.f0_2;

public final class StatusContent implements R1.f_2 {
    /**
     * Selects the branch of f: 0 and 1 each have their own case, and every other value falls to
     * default. It is final, so one instance always renders the same layout.
     */
    public final int kind;
    public final Object settings;      // kind 0: g0_2; kind 1: c.i_2; otherwise: f0_2
    public final Object status;        // kind 0: g0_2 holding a String; kind 1: g0_2 holding a Boolean; otherwise: app.link.Q_2
    public final Object context;       // kind 0: l0; kind 1: Context; otherwise: R1.a_2

    /// Background-survival card (kind 1).
    public StatusContent(c.i_2 receiver, Context ctx, g0_2 tokenState) {
        // Fixes kind at 1, so f reads the token state as a Boolean, and the receiver and context
        // go into the click object of the battery button.
        this.kind = 1;
        this.settings = receiver;
        this.context = ctx;
        this.status = tokenState;
    }

    /**
     * Argument order differs from field order. StatusScreen's call (label, secondary, mode, 0)
     * stores label as status, secondary as settings and mode as context, which are the types case
     * 0 casts them back to.
     */
    public StatusContent(Object status, Object settings, Object context, int kind) {
        this.kind = kind;
        this.status = status;
        this.settings = settings;
        this.context = context;
    }

    /**
     * Casts scope, composer and changedFlags to the types each case expects. A kind that does not
     * match the field types fails with ClassCastException at the first cast.
     */
    @Override
    public final Object f(Object scope, Object composer, Object changedFlags) {
        switch (kind) {
            case 0:
                r.H_2 padding = (r.H_2) scope;
                G.r_2 column = (G.r_2) composer;
                int flags = ((Number) changedFlags).intValue();
                S1.j_2.e(padding, "padding");
                // The 6 bits of flags are empty when the caller gave no change information for
                // padding, so the result of column.g(padding) fills them: 4 when it reports true,
                // 2 otherwise.
                if ((flags & 6) == 0) {
                    flags |= column.g(padding) ? 4 : 2;
                }
                // Worked values: an incoming 16 with g false becomes 18, and 18 & 19 == 18, so
                // when column.A() is also true the body is skipped through column.P(). With g true
                // it becomes 20, and 20 & 19 == 16, so the column is built.
                if ((flags & 19) == 18 && column.A()) {
                    column.P();
                } else {
                    // The column's modifier takes the padding from scope, so all content below
                    // sits inside it.
                    S.o_2 modifier = androidx.compose.foundation.layout.a_2.f(androidx.compose.foundation.layout.b_2.b, padding);
                    r.s_2 measurePolicy = r.q_2.a(r.j_2.c, S.b_2.t, column, 0);
                    int compositeKeyHash = column.P;
                    s0_2 localMap = column.n();
                    S.o_2 materialized = S.a_2.d(column, modifier);
                    o0.j_2.f.getClass();
                    o0.n_2 constructor = o0.i_2.b;
                    // This node setup is repeated in every case. The body goes on only when
                    // column.a_3 is a G.e_2; otherwise G.d_2.I() runs and throw null raises
                    // NullPointerException.
                    if (!(column.a_3 instanceof G.e_2)) {
                        G.d_2.I();
                        throw null;
                    }
                    column.Y();
                    // O_3 decides between m(constructor) and h0(). The T calls after it then write
                    // the measure policy, the local map and the modifier, in that order.
                    if (column.O_3) {
                        column.m(constructor);
                    } else {
                        column.h0();
                    }
                    G.d_2.T(column, o0.i_2.e, measurePolicy);
                    G.d_2.T(column, o0.i_2.d, localMap);
                    o0.h_2 setHash = o0.i_2.f;
                    // A.q_2.n runs when O_3 is set, or when the value from K() differs from the
                    // current compositeKeyHash as judged by S1.j_2.a.
                    if (column.O_3 || !S1.j_2.a(column.K(), compositeKeyHash)) {
                        A.q_2.n(compositeKeyHash, column, compositeKeyHash, setHash);
                    }
                    G.d_2.T(column, o0.i_2.c, materialized);
                    // A non-null label shows a single row; otherwise the content depends on the selected mode.
                    g0_2 label2 = (g0_2) status;
                    String labelValue = (String) label2.getValue();
                    G.a0_2 empty = G.m_2.a;
                    g0_2 settings = (g0_2) this.settings;
                    // Each U call in this method is closed by an r(false) on the same path, and
                    // each node setup is closed by an r(true). A new branch must keep that
                    // pairing.
                    if (labelValue != null) {
                        column.U(774896161);
                        column.U(-1360473109);
                        // The non-short-circuit | runs column.g on both values every time. The
                        // remembered q2.L_2 is rebuilt only when either call reports true or K()
                        // returns the empty marker G.m_2.a; otherwise it is reused.
                        boolean changed = column.g(label2) | column.g(settings);
                        Object remembered = column.K();
                        if (changed || remembered == empty) {
                            remembered = new q2.L_2(label2, 2, settings);
                            column.e0(remembered);
                        }
                        R1.a_2 onClick = (R1.a_2) remembered;
                        column.r(false);
                        // The third argument is the String currently held in settings. It is cast
                        // without a null check, so a null there is passed through as null.
                        y1.t_2.d(labelValue, onClick, (String) settings.getValue(), column, 0);
                        column.r(false);
                    } else {
                        column.U(775253560);
                        l0 mode = (l0) context;
                        // mode.f() feeds the selector and is read again below to pick the panel. A
                        // value of 0 shows g1.d_2.g, 1 passes a B1.a_2 to g1.d_2.c, and any other
                        // value passes a u_2 to g1.d_2.k.
                        R0_2.a(mode.f(), null, 0L, 0L, null, null, O.g_2.b(1563477438, new i_2(1, mode), column), column, 1572864);
                        int selected = mode.f();
                        if (selected == 0) {
                            column.U(-1360452004);
                            g1.d_2.g(null, column, 0);
                            column.r(false);
                        } else if (selected == 1) {
                            column.U(-1360450496);
                            column.U(-1360449815);
                            // Uses the same rebuild rule as the labelled row, but checks settings
                            // before label2.
                            boolean changed3 = column.g(settings) | column.g(label2);
                            Object remembered = column.K();
                            if (changed3 || remembered == empty) {
                                remembered = new B1.a_2(settings, 7, label2);
                                column.e0(remembered);
                            }
                            R1.c_2 content = (R1.c_2) remembered;
                            column.r(false);
                            g1.d_2.c(content, null, column, 0);
                            column.r(false);
                        } else {
                            column.U(-1360444784);
                            column.U(-1360444041);
                            // Again both change checks run, so a change to either the settings or
                            // the label replaces the u_2 passed to the third panel.
                            boolean changed2 = column.g(settings) | column.g(label2);
                            Object remembered = column.K();
                            if (changed2 || remembered == empty) {
                                remembered = new u_2(settings, label2);
                                column.e0(remembered);
                            }
                            R1.e_2 content2 = (R1.e_2) remembered;
                            column.r(false);
                            g1.d_2.k(content2, null, column, 0);
                            column.r(false);
                        }
                        column.r(false);
                    }
                    column.r(true);
                }
                return E1.z_2.a;

            case 1:
                r.t_2 card = (r.t_2) scope;
                G.r_2 column2 = (G.r_2) composer;
                int flags2 = ((Number) changedFlags).intValue();
                S1.j_2.e(card, "$this$Card");
                // Worked values: 16 & 17 == 16, so with column2.A() true the card is skipped; 17 &
                // 17 == 17 always builds it. Unlike case 0, no bits are added from the scope.
                if ((flags2 & 17) == 16 && column2.A()) {
                    column2.P();
                } else {
                    S.o_2 modifier = androidx.compose.foundation.layout.a_2.g(S.l_2.b, 12);
                    r.s_2 measurePolicy = r.q_2.a(r.j_2.c, S.b_2.t, column2, 0);
                    int compositeKeyHash = column2.P;
                    s0_2 localMap = column2.n();
                    S.o_2 materialized = S.a_2.d(column2, modifier);
                    o0.j_2.f.getClass();
                    o0.n_2 constructor = o0.i_2.b;
                    if (!(column2.a_3 instanceof G.e_2)) {
                        G.d_2.I();
                        throw null;
                    }
                    column2.Y();
                    if (column2.O_3) {
                        column2.m(constructor);
                    } else {
                        column2.h0();
                    }
                    G.d_2.T(column2, o0.i_2.e, measurePolicy);
                    G.d_2.T(column2, o0.i_2.d, localMap);
                    o0.h_2 setHash = o0.i_2.f;
                    if (column2.O_3 || !S1.j_2.a(column2.K(), compositeKeyHash)) {
                        A.q_2.n(compositeKeyHash, column2, compositeKeyHash, setHash);
                    }
                    G.d_2.T(column2, o0.i_2.c, materialized);
                    c1 typography = Z0_2.a;
                    // Both texts in this card take their styles from the Y0_2 read through
                    // column2.l(typography): field h for the title and field l for the body lines.
                    X0_2.b("Background survival", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) column2.l(typography)).h, column2, 6, 0, 65534);
                    // When battery optimization is on, offer a button to turn it off.
                    if ((Boolean) ((g0_2) status).getValue()) {
                        column2.U(-1182873492);
                        X0_2.b("battery: unrestricted \u2713 \u2014 receiver stays up in the background", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) column2.l(typography)).l, column2, 6, 0, 65534);
                        column2.r(false);
                    } else {
                        column2.U(-1182635908);
                        X0_2.b("Battery optimization is ON. The OS may kill the webhook receiver in the background, so Pebble dictations get refused. Allow always-on to keep it alive.", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ((Y0_2) column2.l(typography)).l, column2, 6, 0, 65534);
                        column2.U(-592327044);
                        c.i_2 receiver = (c.i_2) settings;
                        // The click object is rebuilt when column2.i reports a change for either
                        // the receiver or the context, or when K() holds the empty marker. Both
                        // checks always run.
                        boolean changed4 = column2.i(receiver) | column2.i((Context) context);
                        Object remembered = column2.K();
                        if (changed4 || remembered == G.m_2.a) {
                            remembered = new q2.L_2(receiver, 3, (Context) context);
                            column2.e0(remembered);
                        }
                        column2.r(false);
                        // The remembered q2.L_2 is cast to R1.a_2 and passed as the first
                        // argument, with c_2.f as the button's content.
                        D.l0.g((R1.a_2) remembered, null, false, null, null, null, null, null, null, c_2.f, column2, 805306368, 510);
                        column2.r(false);
                    }
                    column2.r(true);
                }
                return E1.z_2.a;

            default:
                r.t_2 card2 = (r.t_2) scope;
                G.r_2 column3 = (G.r_2) composer;
                int flags3 = ((Number) changedFlags).intValue();
                S1.j_2.e(card2, "$this$Card");
                if ((flags3 & 17) == 16 && column3.A()) {
                    column3.P();
                } else {
                    S.l_2 baseModifier = S.l_2.b;
                    // baseModifier is kept in a local because the button row below reuses it
                    // without the 12 applied.
                    S.o_2 modifier = androidx.compose.foundation.layout.a_2.g(baseModifier, 12);
                    r.s_2 measurePolicy = r.q_2.a(r.j_2.c, S.b_2.t, column3, 0);
                    int compositeKeyHash = column3.P;
                    s0_2 localMap = column3.n();
                    S.o_2 materialized = S.a_2.d(column3, modifier);
                    o0.j_2.f.getClass();
                    o0.n_2 constructor = o0.i_2.b;
                    // The check is stored so that the row's node setup further down can repeat it
                    // without reading a_3 again.
                    boolean hasApplier = column3.a_3 instanceof G.e_2;
                    if (!hasApplier) {
                        G.d_2.I();
                        throw null;
                    }
                    column3.Y();
                    if (column3.O_3) {
                        column3.m(constructor);
                    } else {
                        column3.h0();
                    }
                    G.d_2.T(column3, o0.i_2.e, measurePolicy);
                    G.d_2.T(column3, o0.i_2.d, localMap);
                    o0.h_2 setHash = o0.i_2.f;
                    if (column3.O_3 || !S1.j_2.a(column3.K(), compositeKeyHash)) {
                        A.q_2.n(compositeKeyHash, column3, compositeKeyHash, setHash);
                    }
                    G.d_2.T(column3, o0.i_2.c, materialized);
                    X0_2.b("Pebble voice", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, D.l0.j(column3).h, column3, 6, 0, 65534);
                    // No state yet, an error message, or the full receiver status with action buttons.
                    app.link.Q_2 voice = (app.link.Q_2) status;
                    if (voice == null) {
                        column3.U(1005659451);
                        X0_2.b("voice pipe starting\u2026", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, D.l0.j(column3).l, column3, 6, 0, 65534);
                        column3.r(false);
                    } else if (voice.b != null) {
                        column3.U(1005665268);
                        app.text.style.I_2 style = D.l0.j(column3).l;
                        X0_2.b(voice.b, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style, column3, 0, 0, 65534);
                        column3.r(false);
                    } else {
                        column3.U(1111069579);
                        X0_2.b("webhook: " + voice.a, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, D.l0.j(column3).l, column3, 0, 0, 65534);
                        // receiverLine starts as the DOWN text and changes only when voice.f is
                        // true. Then a non-null voice.g is formatted by g1.d_2.t into the
                        // listening line, while a null g, or a null result from A.q_2.i, gives the
                        // nothing-received line.
                        String receiverLine = "receiver: DOWN \u2014 dictations refused";
                        if (voice.f) {
                            Number lastReceived = voice.g;
                            if (lastReceived != null) {
                                receiverLine = A.q_2.i("receiver: listening \u00b7 last received ", g1.d_2.t(lastReceived.longValue()));
                                if (receiverLine == null) {
                                    receiverLine = "receiver: listening \u00b7 nothing received yet";
                                }
                            } else {
                                receiverLine = "receiver: listening \u00b7 nothing received yet";
                            }
                        }
                        X0_2.b(receiverLine, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, D.l0.j(column3).l, column3, 0, 0, 65534);
                        // A null voice.c shows a placeholder instead of the word null.
                        String token = voice.c == null ? "generating\u2026" : voice.c;
                        X0_2.b("token: " + token, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, D.l0.j(column3).l, column3, 0, 0, 65534);
                        column3.U(1005703083);
                        int pending = voice.d;
                        // Zero or negative counts print nothing. For example, 3 prints the pending
                        // line, using style k instead of the l used by the other lines.
                        if (pending > 0) {
                            X0_2.b(A.q_2.h("pending dictations: ", pending), null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, D.l0.j(column3).k, column3, 0, 0, 65534);
                        }
                        column3.r(false);
                        column3.U(1005712619);
                        D1.r_2 last = voice.e;
                        if (last != null) {
                            String label;
                            // voice.e is either a D1.p_2, printed as its b "via" its a, or a
                            // D1.q_2, printed as refused with its b and a. Any other subtype
                            // throws E1.f_2.
                            if (last instanceof D1.p_2) {
                                D1.p_2 delivered = (D1.p_2) last;
                                label = "last: " + delivered.b + " via " + delivered.a;
                            } else {
                                if (!(last instanceof D1.q_2)) {
                                    throw new E1.f_2();
                                }
                                D1.q_2 refused = (D1.q_2) last;
                                label = "last: refused (" + refused.b + ") by " + refused.a;
                            }
                            X0_2.b(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, D.l0.j(column3).l, column3, 0, 0, 65534);
                        }
                        column3.r(false);
                        // Row of action buttons.
                        r.N_2 rowPolicy = r.M_2.a(r.j_2.a, S.b_2.q, column3, 0);
                        int rowKeyHash = column3.P;
                        s0_2 rowLocalMap = column3.n();
                        S.o_2 rowMaterialized = S.a_2.d(column3, baseModifier);
                        if (!hasApplier) {
                            G.d_2.I();
                            throw null;
                        }
                        column3.Y();
                        if (column3.O_3) {
                            column3.m(constructor);
                        } else {
                            column3.h0();
                        }
                        G.d_2.T(column3, o0.i_2.e, rowPolicy);
                        G.d_2.T(column3, o0.i_2.d, rowLocalMap);
                        if (column3.O_3 || !S1.j_2.a(column3.K(), rowKeyHash)) {
                            A.q_2.n(rowKeyHash, column3, rowKeyHash, setHash);
                        }
                        G.d_2.T(column3, o0.i_2.c, rowMaterialized);
                        column3.U(2131958819);
                        // The first button's click object pairs voice with the f0_2 settings and
                        // is rebuilt when either changes. The second button uses context directly
                        // as its R1.a_2.
                        boolean changed5 = column3.i(voice) | column3.i((f0_2) settings);
                        Object remembered = column3.K();
                        if (changed5 || remembered == G.m_2.a) {
                            remembered = new q2.L_2(voice, 4, (f0_2) settings);
                            column3.e0(remembered);
                        }
                        column3.r(false);
                        D.l0.g((R1.a_2) remembered, null, false, null, null, null, null, null, null, c_2.d, column3, 805306368, 510);
                        D.l0.g((R1.a_2) context, null, false, null, null, null, null, null, null, c_2.e, column3, 805306368, 510);
                        // r(true) closes the row, then r(false) closes the detailed-status branch.
                        // The final r(true) closes the column.
                        column3.r(true);
                        column3.r(false);
                    }
                    column3.r(true);
                }
                return E1.z_2.a;
        }
    }
}
