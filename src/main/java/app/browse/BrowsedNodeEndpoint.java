package app.browse;

/** An endpoint id plus its full [BrowsedInstance] record. */
public record BrowsedNodeEndpoint(
        String id,
        BrowsedInstance instance
) {
    /**
     * The nested instance prints through its own toString, so all its fields appear.
     */
    @Override
    public String toString() {
        return "BrowsedNodeEndpoint(id=" + id + ", instance=" + instance + ")";
    }
}
