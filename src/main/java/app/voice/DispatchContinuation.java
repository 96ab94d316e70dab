/*
 * Holds a suspended call of PreferenceCollector: when resumed, o stores the value in result, sets
 * the top bit of label and calls owner.d with itself.
 */
package app.voice;

public final class DispatchContinuation extends K1.c_2 {
    public Object result;
    public int label;
    public final PreferenceCollector owner;

    public DispatchContinuation(PreferenceCollector preferenceCollector, I1.d_2 continuation) {
        super(continuation);
        this.owner = preferenceCollector;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.d(null, this);
    }
}
