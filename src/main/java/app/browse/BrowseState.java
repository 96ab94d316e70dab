package app.browse;

import java.util.LinkedHashMap;
import java.util.TreeSet;

/**
 * State of one browse view: a label, a sorted set of names and an insertion-ordered
 * map of entries.
 */
public final class BrowseState {

    /**
     * Kept in natural string order, unlike entries, which keep insertion order.
     */
    public final TreeSet<String> names = new TreeSet<>();
    public final LinkedHashMap<String, BrowsedInstance> entries = new LinkedHashMap<>();

    public String label;
}
