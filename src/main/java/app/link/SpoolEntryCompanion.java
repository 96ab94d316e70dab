/*
 * Hands out the single SpoolEntrySerializer instance as SpoolEntry's serializer.
 */
package app.link;

public final class SpoolEntryCompanion {
    public final m2.a_2 serializer() {
        return SpoolEntrySerializer.instance;
    }
}
