/*
 * Immutable pair of a status code and a body string that WebhookServer turns into an HTTP reply.
 * Equality and hashing cover both fields, so two responses with the same code and text are
 * interchangeable.
 */
package app.voice;

import runtime.Checks;

public final class HttpResponse {
    public final int status;

    public final String body;

    /**
     * The body is checked for null, but any int is accepted as the status.
     */
    public HttpResponse(String body, int status) {
        Checks.checkParameter(body, "body");
        this.status = status;
        this.body = body;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HttpResponse)) {
            return false;
        }
        HttpResponse httpResponse = (HttpResponse) other;
        if (this.status != httpResponse.status) {
            return false;
        }
        return Checks.areEqual(this.body, httpResponse.body);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.body.hashCode() + (Integer.hashCode(this.status) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Response(status=" + this.status + ", body=" + this.body + ')';
    }
}
