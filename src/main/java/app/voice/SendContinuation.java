/*
 * Suspension state for SpoolSynchronizer.syncStates: the saved fields hold values across a
 * suspension, and resuming stores the result in savedC and calls syncStates again with this same
 * object.
 */
package app.voice;

import continuations.ContinuationBase;
import coroutines.CoroutineContinuation;

public final class SendContinuation extends ContinuationBase {
    public SpoolSynchronizer chain;
    public Object savedA;
    public Object savedB;
    public Object savedC;

    public int resultFlags;
    public final SpoolSynchronizer owner;

    public SendContinuation(SpoolSynchronizer owner, CoroutineContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.savedC = obj;
        // The top bit of resultFlags is set before syncStates runs again.
        resultFlags |= Integer.MIN_VALUE;
        return owner.syncStates(this);
    }
}
