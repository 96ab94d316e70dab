/*
 * Wraps a kind 0 StatusContent in an r0_2.a call, passing label, secondary and mode through as its
 * status, settings and context.
 */
package app.hosts;

import D.r0_2;

import G.g0_2;
import G.l0;

public final class StatusScreen implements R1.e_2 {

    public final g0_2 label;
    public final l0 mode;
    public final g0_2 secondary;

    public StatusScreen(g0_2 label, g0_2 secondary, l0 mode) {
        this.label = label;
        this.secondary = secondary;
        this.mode = mode;
    }

    @Override
    public final Object g(Object composer, Object changedFlags) {
        G.r_2 column = (G.r_2) composer;
        // Worked values: changedFlags 2 with column.A() true goes to column.P(). A value of 3, or
        // A() false, rebuilds the content.
        if ((((Number) changedFlags).intValue() & 3) != 2 || !column.A()) {
            r0_2.a(null, null, null, null, null, 0, 0L, 0L, null, O.g_2.b(-1232862196, new StatusContent(label, secondary, mode, 0), column), column, 805306368);
        } else {
            column.P();
        }
        return E1.z_2.a;
    }
}
