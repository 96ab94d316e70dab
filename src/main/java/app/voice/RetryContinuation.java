package app.voice;

public final class RetryContinuation extends K1.c_2 {
    public Object result;
    public int label;
    public final PreferenceCollector owner;

    public RetryContinuation(PreferenceCollector preferenceCollector, I1.d_2 continuation) {
        super(continuation);
        this.owner = preferenceCollector;
    }

    /**
     * Stores the resumed result and sets the top bit of label, then re-enters emit.
     */
    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
