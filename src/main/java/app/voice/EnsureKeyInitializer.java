/*
 * Preferences edit block that makes sure a token exists under the handler's tokenKey. l binds the
 * preferences object passed in to a fresh instance, and g then runs o. o reads the current value
 * and writes a new WebhookHandler.newToken() only when that value is missing or empty, so a second
 * run keeps the existing token.
 */
package app.voice;

import app.transcription.WebhookHandler;

public final class EnsureKeyInitializer extends K1.i_2 implements R1.e_2 {
    public Object prefs;
    public final WebhookHandler handler;

    public EnsureKeyInitializer(WebhookHandler webhookHandler, I1.d_2 continuation) {
        super(2, continuation);
        this.handler = webhookHandler;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((EnsureKeyInitializer) l((I1.d_2) obj2, (f1.b_2) obj)).o(E1.z_2.a);
    }

    @Override
    public final I1.d_2 l(I1.d_2 continuation, Object obj) {
        EnsureKeyInitializer ensureKeyInitializer = new EnsureKeyInitializer(this.handler, continuation);
        ensureKeyInitializer.prefs = obj;
        return ensureKeyInitializer;
    }

    @Override
    public final Object o(Object obj) {
        E1.a_2.e(obj);
        f1.b_2 preferences = (f1.b_2) this.prefs;
        WebhookHandler webhookHandler = this.handler;
        // Reading the value as a CharSequence lets both a missing entry (null) and an empty string
        // fall through to token creation.
        CharSequence currentToken = (CharSequence) preferences.c((f1.d_2) webhookHandler.tokenKey);
        // Create a token only when none is stored yet
        if (currentToken == null || currentToken.length() == 0) {
            String newToken = WebhookHandler.newToken();
            f1.d_2 key = (f1.d_2) webhookHandler.tokenKey;
            S1.j_2.e(key, "key");
            preferences.d(key, newToken);
        }
        return E1.z_2.a;
    }
}
