/*
 * Gives callers the single shared WireSubnetSerializer for WireSubnet.
 */
package app.browse;

public final class WireSubnetCompanion {

    public final m2.a_2 serializer() {
        return WireSubnetSerializer.INSTANCE;
    }
}
