/*
 * Answers each c lookup by passing its key and default value unchanged to handler.g and returning
 * that result.
 */
package app.text.style;

public final class ForwardingHandler implements P.m_2 {

    public final R1.e_2 handler;
    public final R1.c_2 fallback;

    public ForwardingHandler(R1.e_2 handler, R1.c_2 fallback) {
        this.handler = handler;
        this.fallback = fallback;
    }

    @Override
    public Object c(P.b_2 key, Object defaultValue) {
        return handler.g(key, defaultValue);
    }
}
