/*
 * Flow wrapper that collects its upstream flow through a PreferenceCollector built around the
 * downstream collector, with the collector's variant chosen from mode.
 */
package app.voice;

public final class ModeCollector implements g2.f_2 {
    // Selects the collector variant used for the upstream flow
    public final int mode;
    public final g2.f_2 upstream;

    public ModeCollector(g2.f_2 upstream, int mode) {
        this.mode = mode;
        this.upstream = upstream;
    }

    @Override
    public final Object a(g2.g_2 collector, I1.d_2 continuation) {
        // Modes 0 and 1 pass through unchanged, while every other value, for example 2 or -1,
        // selects variant 3.
        switch (this.mode) {
            case 0: {
                Object result = this.upstream.a(new PreferenceCollector(collector, 0), continuation);
                // Passes the suspension marker back so the caller suspends too; otherwise the call
                // finishes with E1.z_2.a.
                return result == J1.a_2.COROUTINE_SUSPENDED ? result : E1.z_2.a;
            }
            case 1: {
                Object result = this.upstream.a(new PreferenceCollector(collector, 1), continuation);
                return result == J1.a_2.COROUTINE_SUSPENDED ? result : E1.z_2.a;
            }
            default: {
                Object result = this.upstream.a(new PreferenceCollector(collector, 3), continuation);
                return result == J1.a_2.COROUTINE_SUSPENDED ? result : E1.z_2.a;
            }
        }
    }
}
