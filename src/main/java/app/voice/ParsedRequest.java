/*
 * Immutable result of reading one HTTP request: method and path from the request line, the header
 * map built by MultipartParser.readRequest with lowercased names, and the raw body bytes.
 * Equality, hashing and toString cover all four fields.
 */
package app.voice;

import runtime.Checks;
import support.HashHelpers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ParsedRequest {

    public final String method;

    public final String path;

    /**
     * Keys are lowercase header names, so lookups must use lowercase, e.g. content-type.
     */
    public final Map headers;

    public final byte[] body;

    public ParsedRequest(String method, String path, LinkedHashMap headers, byte[] body) {
        Checks.checkParameter(method, "method");
        Checks.checkParameter(path, "path");
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ParsedRequest)) {
            return false;
        }
        ParsedRequest parsed = (ParsedRequest) other;
        if (!Checks.areEqual(this.method, parsed.method) || !Checks.areEqual(this.path, parsed.path) || !Checks.areEqual(this.headers, parsed.headers) || !Checks.areEqual(this.body, parsed.body)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Body bytes are hashed by content through Arrays.hashCode.
        return Arrays.hashCode(this.body) + ((this.headers.hashCode() + HashHelpers.mixString(this.path, this.method.hashCode() * 31, 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The body is printed as signed byte values, e.g. hi shows as [104, 105].
        return "Parsed(method=" + this.method + ", path=" + this.path + ", headers=" + this.headers + ", body=" + Arrays.toString(this.body) + ')';
    }
}
