/*
 * Wraps System.currentTimeMillis as a no-argument function object; WebhookServer uses this
 * INSTANCE as its clock, and invoke returns the current time boxed as a Long.
 */
package app.voice;

import functions.NoArgFunction;
import runtime.FunctionReference;

public final class SystemClockFunction extends FunctionReference implements NoArgFunction {

    public static final SystemClockFunction INSTANCE = new SystemClockFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public SystemClockFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
