/*
 * Unchecked error thrown while reading or parsing a request; WebhookServer sends its message back
 * as a 400 body.
 */
package app.voice;

import runtime.Checks;

public final class MalformedRequestException extends RuntimeException {

    public MalformedRequestException(String message) {
        super(message);
        Checks.checkParameter(message, "message");
    }

    public MalformedRequestException(String message, int variant) {
        super(message);
    }
}
