/*
 * Holds a suspended newTokenAsync call of WebhookHandler, with a token field kept alongside; when
 * resumed, o stores the value in result, sets label's top bit and calls owner.newTokenAsync with
 * itself.
 */
package app.voice;

import app.transcription.WebhookHandler;

public final class KeyLookupContinuation extends K1.c_2 {
    public String token;
    public Object result;
    public int label;
    public final WebhookHandler owner;

    public KeyLookupContinuation(WebhookHandler webhookHandler, I1.d_2 continuation) {
        super(continuation);
        this.owner = webhookHandler;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.newTokenAsync(this);
    }
}
