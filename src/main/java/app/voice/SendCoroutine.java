/*
 * Suspendable block that makes one LinkNative.send call with a stored sequence number, message id,
 * text payload, extra string and token, and returns whatever that call returns. invoke builds a
 * fresh copy bound to the given continuation and runs it at once; create copies all five values,
 * so each run works on its own instance.
 */
package app.voice;

import com.cytetra.link.LinkNative;

import continuations.SuspendBlock;
import core.CoreFunctions;
import core.UnitValue;
import coroutines.CoroutineContinuation;
import functions.TwoArgFunction;
import scopes.Scope;

public final class SendCoroutine extends SuspendBlock implements TwoArgFunction {
    public final String extra;
    public final long seqNo;
    public final String token;
    public final String msgId;
    public final String textPayload;

    @Override
    public final Object invokeSuspend(Object obj) {
        CoreFunctions.throwOnFailure(obj);
        LinkNative linkNative = LinkNative.INSTANCE;
        return linkNative.send(this.seqNo, this.msgId, this.textPayload, this.extra, this.token);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope arrives as the first argument and the continuation as the second; create does
        // not use the scope.
        return ((SendCoroutine) create((CoroutineContinuation) obj2, (Scope) obj)).invokeSuspend(UnitValue.INSTANCE);
    }

    public SendCoroutine(long j, String str, String str2, String str3, String str4, CoroutineContinuation completion) {
        super(2, completion);
        this.seqNo = j;
        this.msgId = str;
        this.textPayload = str2;
        this.extra = str3;
        this.token = str4;
    }

    @Override
    public final CoroutineContinuation create(CoroutineContinuation completion, Object obj) {
        String str = this.extra;
        String str2 = this.token;
        return new SendCoroutine(this.seqNo, this.msgId, this.textPayload, str, str2, completion);
    }
}
