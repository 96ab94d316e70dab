/*
 * Returns the single WireLocalEndpointSerializer instance used for local-endpoint entries.
 */
package app.browse;

public final class WireLocalEndpointCompanion {

    public m2.a_2 serializer() {
        return WireLocalEndpointSerializer.INSTANCE;
    }
}
