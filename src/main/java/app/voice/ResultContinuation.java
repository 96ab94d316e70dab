/*
 * Holds a suspended dispatch call of DispatchCollector: when resumed, o keeps the value in result,
 * sets label's top bit and calls owner.dispatch with itself.
 */
package app.voice;

public final class ResultContinuation extends K1.c_2 {
    public Object result;
    public int label;
    public final DispatchCollector owner;

    public ResultContinuation(DispatchCollector dispatchCollector, I1.d_2 continuation) {
        super(continuation);
        this.owner = dispatchCollector;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.dispatch(this);
    }
}
