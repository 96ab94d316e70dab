/*
 * Returns the single WireEndpointListSerializer instance, as BrowseParser uses it.
 */
package app.browse;

public final class WireEndpointListCompanion {

    public m2.a_2 serializer() {
        return WireEndpointListSerializer.INSTANCE;
    }
}
