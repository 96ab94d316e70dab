/*
 * Pairs a span-level platform style with a PlatformParagraphStyle; either part may be null, and
 * equals and hashCode handle that.
 */
package app.text.style;

public final class PlatformTextStyle {
    public final v_2 spanStyle;
    public final PlatformParagraphStyle paragraphStyle;

    public PlatformTextStyle(v_2 spanStyle, PlatformParagraphStyle paragraphStyle) {
        this.spanStyle = spanStyle;
        this.paragraphStyle = paragraphStyle;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PlatformTextStyle)) return false;
        PlatformTextStyle other = (PlatformTextStyle) obj;
        if (!S1.j_2.a(paragraphStyle, other.paragraphStyle))  return false;
        if (!S1.j_2.a(spanStyle, other.spanStyle))  return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null part counts as 0, so a style with both parts null hashes to 0.
        int result = spanStyle != null ? spanStyle.hashCode() : 0;
        result = 31 * result + (paragraphStyle != null ? paragraphStyle.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PlatformTextStyle(spanStyle=" + spanStyle + ", paragraphSyle=" + paragraphStyle + ')';
    }
}
