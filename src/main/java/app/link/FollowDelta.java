/*
 * The follow event that carries one delta's raw JSON text; FollowEventCompanion.parse builds it
 * only when a delta envelope has its delta field.
 */
package app.link;

public final class FollowDelta implements FollowEvent {
    public final String deltaJson;

    public FollowDelta(String deltaJson) {
        S1.j_2.e(deltaJson, "deltaJson");
        this.deltaJson = deltaJson;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FollowDelta)) {
            return false;
        }
        // Equality and hashCode both rest on deltaJson alone.
        return S1.j_2.a(this.deltaJson, ((FollowDelta) obj).deltaJson);
    }

    @Override
    public final int hashCode() {
        return this.deltaJson.hashCode();
    }

    @Override
    public final String toString() {
        return "Delta(deltaJson=" + this.deltaJson + ")";
    }
}
