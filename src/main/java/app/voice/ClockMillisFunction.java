/*
 * Exposes System.currentTimeMillis as a no-argument function object: the shared INSTANCE records
 * the target class, method name and JVM descriptor currentTimeMillis()J with arity zero, and
 * invoke returns the current time boxed as a Long.
 */
package app.voice;

import functions.NoArgFunction;
import runtime.FunctionReference;

public final class ClockMillisFunction extends FunctionReference implements NoArgFunction {

    public static final ClockMillisFunction INSTANCE = new ClockMillisFunction(0, System.class, "currentTimeMillis", "currentTimeMillis()J", 0);

    @Override
    public final Object invoke() {
        return Long.valueOf(System.currentTimeMillis());
    }

    public ClockMillisFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
