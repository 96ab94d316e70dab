/*
 * Unchecked error for a declared body above the cap; WebhookServer answers it with 413.
 */
package app.voice;

public final class PayloadTooLargeException extends RuntimeException {

    public PayloadTooLargeException(String message) {
        super(message);
    }
}
