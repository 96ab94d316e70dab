/*
 * Records a paragraph's intrinsics together with the character range, from startIndex to endIndex,
 * that the paragraph covers in the whole text, compared by value.
 */
package app.text.style;

public final class ParagraphIntrinsicInfo {
    public final r_2 intrinsics;
    public final int startIndex;
    public final int endIndex;

    /**
     * The constructor takes an F0.c_2 and stores it in an r_2 field, so F0.c_2 must be assignable
     * to r_2.
     */
    public ParagraphIntrinsicInfo(F0.c_2 intrinsics, int startIndex, int endIndex) {
        this.intrinsics = intrinsics;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ParagraphIntrinsicInfo)) return false;
        ParagraphIntrinsicInfo other = (ParagraphIntrinsicInfo) obj;
        if (!S1.j_2.a(intrinsics, other.intrinsics))  return false;
        if (startIndex != other.startIndex) return false;
        if (endIndex != other.endIndex) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // intrinsics must be non-null here; the chain of 31 * result + field covers the same three
        // fields that equals compares.
        int result = intrinsics.hashCode();
        result = 31 * result + Integer.hashCode(startIndex);
        result = 31 * result + Integer.hashCode(endIndex);
        return result;
    }

    @Override
    public String toString() {
        return "ParagraphIntrinsicInfo(intrinsics=" + intrinsics + ", startIndex=" + startIndex + ", endIndex=" + endIndex + ')';
    }
}
