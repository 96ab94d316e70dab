/*
 * Returns the single WireEndpointSerializer instance, reached through WireEndpoint.Companion.
 */
package app.browse;

public final class WireEndpointCompanion {

    public m2.a_2 serializer() {
        return WireEndpointSerializer.INSTANCE;
    }
}
