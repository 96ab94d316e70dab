/*
 * Holds a suspended resolveHosts call of WebhookHandler, alongside a second WebhookHandler field;
 * when resumed, o saves the value in result, sets label's top bit and calls owner.resolveHosts
 * with itself.
 */
package app.voice;

import app.transcription.WebhookHandler;

public final class StoreContinuation extends K1.c_2 {
    public WebhookHandler handler;
    public Object result;
    public int label;
    public final WebhookHandler owner;

    public StoreContinuation(WebhookHandler webhookHandler, I1.d_2 continuation) {
        super(continuation);
        this.owner = webhookHandler;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolveHosts(this);
    }
}
