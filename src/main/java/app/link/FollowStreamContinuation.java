/*
 * Keeps label, result and flag state between re-entries of LinkSupervisor.retryConnect. o stores
 * the incoming value, sets the top bit of resultFlags, and calls retryConnect again with this
 * object and null or zero arguments.
 */
package app.link;

public final class FollowStreamContinuation extends K1.c_2 {
    public int label;
    public Object result;
    public int resultFlags;
    public final LinkSupervisor runner;

    public FollowStreamContinuation(LinkSupervisor runner, I1.d_2 continuation) {
        super(continuation);
        this.runner = runner;
    }

    @Override
    public final Object o(Object value) {
        this.result = value;
        this.resultFlags |= Integer.MIN_VALUE;
        return LinkSupervisor.retryConnect(runner, null, 0, null, this);
    }
}
