/*
 * Turns an index into the list item at that position and returns whatever the content callback
 * gives for it. Every kind does the same lookup, and kind 2 inlines it instead of calling the
 * private helper, so the kind does not change the result.
 */
package app.hosts;

import java.util.List;

public final class IndexedMapper extends S1.k_2 implements R1.c_2 {
    public final int kind;
    public final R1.c_2 $content;
    public final List $hosts;

    public IndexedMapper(R1.c_2 content, List list, int kind) {
        super(1);
        this.kind = kind;
        this.$content = content;
        this.$hosts = list;
    }

    // Looks up the item at the given index and passes it to the content callback
    private final Object invoke(int index) {
        // An index outside the list fails at List.get before the content callback is reached.
        Object item = this.$hosts.get(index);
        return this.$content.i(item);
    }

    @Override // R1.c_2
    public final Object i(Object obj) {
        switch (this.kind) {
            case 0:
                // The index is read through Number.intValue(), so an Integer or a Long both work
                // and a fractional value is truncated.
                return invoke(((Number) obj).intValue());
            case 1:
                return invoke(((Number) obj).intValue());
            case 2:
                Object item = this.$hosts.get(((Number) obj).intValue());
                return this.$content.i(item);
            case 3:
                return invoke(((Number) obj).intValue());
            case 4:
                return invoke(((Number) obj).intValue());
            default:
                return invoke(((Number) obj).intValue());
        }
    }
}
