/*
 * A size-capped LinkedHashMap from String keys to E1.z_2 values, kept in insertion order because
 * the no-argument LinkedHashMap constructor is used. Lookups and removals with a key or value of
 * another type return false, null or the given default instead of reaching the underlying map.
 */
package app.link;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RecentMessageMap extends LinkedHashMap {
    public final int maxSize;

    public RecentMessageMap(int maxSize) {
        super();
        this.maxSize = maxSize;
    }

    @Override // java.util.Map
    public final boolean containsKey(Object key) {
        if (!(key instanceof String)) {
            return false;
        }
        return super.containsKey((String) key);
    }

    @Override // java.util.Map
    public final boolean containsValue(Object value) {
        return !(value instanceof E1.z_2) ? false : super.containsValue((E1.z_2) value);
    }

    @Override // java.util.Map
    public final Object get(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (E1.z_2) super.get((String) key);
    }

    @Override // java.util.Map
    public final Object getOrDefault(Object key, Object defaultValue) {
        if (!(key instanceof String)) {
            return defaultValue;
        }
        super.getOrDefault((String) key, (E1.z_2) defaultValue);
        return E1.z_2.a;
    }

    @Override // java.util.Map, java.util.HashMap
    public final Object remove(Object key) {
        if (!(key instanceof String)) {
            return null;
        }
        return (E1.z_2) super.remove((String) key);
    }

    @Override // java.util.Map, java.util.HashMap
    public final boolean remove(Object key, Object value) {
        if (!(key instanceof String)) {
            return false;
        }
        if (!(value instanceof E1.z_2)) {
            return false;
        }
        return super.remove((String) key, (E1.z_2) value);
    }

    @Override // java.util.LinkedHashMap
    public final boolean removeEldestEntry(Map.Entry entry) {
        S1.j_2.e(entry, "eldest");
        // LinkedHashMap calls this after each insertion of a new key, so one eldest entry goes
        // once size passes maxSize. Example: with maxSize 512 the 513th distinct key evicts the
        // first; with maxSize 0 every put leaves the map empty.
        return super.size() > this.maxSize;
    }
}
