/*
 * Places one paragraph inside a larger text: its character range from startIndex to endIndex, its
 * line range and its vertical extent from top to bottom. It shifts paragraph-local ranges into
 * positions of the whole text and maps whole-text indexes back to paragraph-local ones.
 */
package app.text.style;

public final class ParagraphInfo {
    public final a_2 paragraph;
    public final int startIndex;
    public final int endIndex;
    public final int startLineIndex;
    public final int endLineIndex;
    public final float top;
    public final float bottom;

    public ParagraphInfo(a_2 paragraph, int startIndex, int endIndex, int startLineIndex, int endLineIndex,
                         float top, float bottom) {
        this.paragraph = paragraph;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.startLineIndex = startLineIndex;
        this.endLineIndex = endLineIndex;
        this.top = top;
        this.bottom = bottom;
    }

    // Shifts a packed paragraph-local range into global coordinates; a zero range may be passed through as is
    public final long toGlobalRange(long range, boolean allowNullRange) {
        // A value equal to H_2.b is returned untouched only when allowNullRange is true; otherwise
        // it is shifted like any other range.
        if (allowNullRange && H_2.a(range, H_2.b)) {
            return H_2.b;
        }

        int startIndex = this.startIndex;
        // The high 32 bits hold the start and the low 32 bits the end; both get startIndex added
        // before going to g1.d_2.q. Example: start 2 and end 5 with startIndex 10 become 12 and
        // 15.
        return g1.d_2.q((int) (range >> 32) + startIndex, (int) (range & 0xffffffffL) + startIndex);
    }

    public final int toLocalIndex(int lineIndex) {
        // The index goes with startIndex and endIndex to g0.c_2.s and startIndex is subtracted
        // from its result; with startIndex 10, a result of 14 becomes local index 4.
        return g0.c_2.s(lineIndex, startIndex, endIndex) - startIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ParagraphInfo)) return false;
        ParagraphInfo other = (ParagraphInfo) obj;
        if (!S1.j_2.a(paragraph, other.paragraph))  return false;
        if (startIndex != other.startIndex) return false;
        if (endIndex != other.endIndex) return false;
        if (startLineIndex != other.startLineIndex) return false;
        if (endLineIndex != other.endLineIndex) return false;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, in line with
        // Float.hashCode below.
        if (Float.compare(top, other.top) != 0) return false;
        if (Float.compare(bottom, other.bottom) != 0) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // hashCode calls paragraph.hashCode(), so paragraph must be non-null.
        int result = paragraph.hashCode();
        result = 31 * result + Integer.hashCode(startIndex);
        result = 31 * result + Integer.hashCode(endIndex);
        result = 31 * result + Integer.hashCode(startLineIndex);
        result = 31 * result + Integer.hashCode(endLineIndex);
        result = 31 * result + Float.hashCode(top);
        result = 31 * result + Float.hashCode(bottom);
        return result;
    }

    @Override
    public String toString() {
        return "ParagraphInfo(paragraph=" + paragraph + ", startIndex=" + startIndex + ", endIndex=" + endIndex + ", startLineIndex=" + startLineIndex + ", endLineIndex=" + endLineIndex + ", top=" + top + ", bottom=" + bottom + ')';
    }

}
