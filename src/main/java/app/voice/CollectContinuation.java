/*
 * Holds a suspended collect call of StateCollector: when resumed, o stores the value in result,
 * sets the top bit of label and calls owner.d again with itself.
 */
package app.voice;

import app.StateCollector;

public final class CollectContinuation extends K1.c_2 {
    public Object result;
    public int label;
    public final StateCollector owner;

    public CollectContinuation(StateCollector stateCollector, I1.d_2 continuation) {
        super(continuation);
        this.owner = stateCollector;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.d(null, this);
    }
}
