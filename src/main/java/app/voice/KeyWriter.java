/*
 * Preferences edit block that stores a given token under the handler's tokenKey. l binds the
 * preferences object to a copy that carries the same handler and token. o writes the token without
 * checking the current value, so any existing token is overwritten, unlike EnsureKeyInitializer.
 */
package app.voice;

import app.transcription.WebhookHandler;

public final class KeyWriter extends K1.i_2 implements R1.e_2 {
    public Object prefs;
    public final WebhookHandler handler;
    public final String token;

    public KeyWriter(WebhookHandler webhookHandler, String str, I1.d_2 continuation) {
        super(2, continuation);
        this.handler = webhookHandler;
        this.token = str;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((KeyWriter) l((I1.d_2) obj2, (f1.b_2) obj)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 continuation, Object obj) {
        KeyWriter keyWriter = new KeyWriter(this.handler, this.token, continuation);
        keyWriter.prefs = obj;
        return keyWriter;
    }

    @Override
    public final Object o(Object obj) {
        E1.a_2.e(obj);
        f1.b_2 preferences = (f1.b_2) this.prefs;
        f1.d_2 key = (f1.d_2) this.handler.tokenKey;
        preferences.getClass();
        S1.j_2.e(key, "key");
        preferences.d(key, this.token);
        return E1.z_2.a;
    }
}
