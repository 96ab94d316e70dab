/*
 * Resumption object for PreferenceCollector.emit: each resume stores the result and calls emit
 * again with this object.
 */
package app.browse;

import app.voice.PreferenceCollector;

public final class EndpointLoadContinuation extends K1.c_2 {
    public Object result;
    public int label;
    public final PreferenceCollector owner;

    public EndpointLoadContinuation(PreferenceCollector owner, I1.d_2 delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final Object o(Object result) {
        this.result = result;
        // Only the top bit of label is set; the lower bits are kept unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
