/*
 * Platform-specific paragraph options: whether font padding is included and an emoji support mode
 * held as an int, compared by value.
 */
package app.text.style;

public final class PlatformParagraphStyle {
    /**
     * A shared instance with the same values as the no-argument constructor: mode 0 and no font
     * padding.
     */
    public static final PlatformParagraphStyle Default = new PlatformParagraphStyle(0, false);
    public final boolean includeFontPadding;

    public final int emojiSupportMatch;

    public PlatformParagraphStyle() {
        this(0, false);
    }

    /**
     * The arguments come in the order mode, then padding flag, the reverse of the field order.
     */
    public PlatformParagraphStyle(int emojiSupportMatch, boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
        this.emojiSupportMatch = emojiSupportMatch;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PlatformParagraphStyle)) return false;
        PlatformParagraphStyle other = (PlatformParagraphStyle) obj;
        if (includeFontPadding != other.includeFontPadding) return false;
        if (emojiSupportMatch != other.emojiSupportMatch) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Boolean.hashCode gives 1231 or 1237, so true with mode 0 hashes to 31 * 1231 = 38161.
        return 31 * Boolean.hashCode(includeFontPadding) + Integer.hashCode(emojiSupportMatch);
    }

    @Override
    public String toString() {
        return "PlatformParagraphStyle(includeFontPadding=" + includeFontPadding + ", emojiSupportMatch=" + i_2.a(emojiSupportMatch) + ')';
    }
}
