/*
 * Immutable paragraph-level text settings that check the line height on construction and combine
 * through merge. merge hands this style and the other style's values to
 * ParagraphStyleKt.copyParagraphStyle, so values left unset in the other style keep this style's
 * values. equals, hashCode and toString work field by field, with several int fields compared and
 * printed through I0 helpers.
 */
package app.text.style;

public final class ParagraphStyle {
    public final int textAlign;

    public final int textDirection;

    /**
     * A packed long read through J0.m_2 helpers; the value J0.m_2.c, also kept as
     * ParagraphStyleKt.unspecifiedLineHeight, passes the constructor without the sign test.
     */
    public final long lineHeight;

    public final I0.p_2 textIndent;

    public final PlatformParagraphStyle platformStyle;

    public final I0.g_2 lineHeightStyle;

    /**
     * A lineBreak of 0, ParagraphStyleKt.defaultFlags, means keep the current value when merging.
     */
    public final int lineBreak;

    public final int hyphens;

    public final I0.q_2 textMotion;

    public ParagraphStyle(int textAlign, int textDirection, long lineHeight, I0.p_2 textIndent, PlatformParagraphStyle platformStyle, I0.g_2 lineHeightStyle, int lineBreak, int hyphens, I0.q_2 textMotion) {
        this.textAlign = textAlign;
        this.textDirection = textDirection;
        this.lineHeight = lineHeight;
        this.textIndent = textIndent;
        this.platformStyle = platformStyle;
        this.lineHeightStyle = lineHeightStyle;
        this.lineBreak = lineBreak;
        this.hyphens = hyphens;
        this.textMotion = textMotion;
        // Any other lineHeight must give at least 0 from J0.m_2.c(long); a negative value or NaN
        // fails the >= test and throws with the value in the message.
        if (!J0.m_2.a(lineHeight, J0.m_2.c) && !(J0.m_2.c(lineHeight) >= 0.0f)) {
            String str = "lineHeight can't be negative (" + J0.m_2.c(lineHeight) + ")";
            throw new IllegalStateException(str.toString());
        }
    }

    public final ParagraphStyle merge(ParagraphStyle paragraphStyle) {
        // A null argument returns this same instance.
        if (paragraphStyle == null) {
            return this;
        }
        // The argument's values take precedence field by field; its unset markers
        // (Integer.MIN_VALUE, null, 0 for lineBreak, or a lineHeight for which U1.a_2.E is true)
        // keep this style's values, and when nothing would change this same instance comes back.
        return ParagraphStyleKt.copyParagraphStyle(this, paragraphStyle.textAlign, paragraphStyle.textDirection, paragraphStyle.lineHeight, paragraphStyle.textIndent, paragraphStyle.platformStyle, paragraphStyle.lineHeightStyle, paragraphStyle.lineBreak, paragraphStyle.hyphens, paragraphStyle.textMotion);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ParagraphStyle)) return false;
        ParagraphStyle other = (ParagraphStyle) obj;
        if (!I0.i_2.a(textAlign, other.textAlign))  return false;
        if (!I0.k_2.a(textDirection, other.textDirection))  return false;
        if (!J0.m_2.a(lineHeight, other.lineHeight))  return false;
        if (!S1.j_2.a(textIndent, other.textIndent))  return false;
        if (!S1.j_2.a(platformStyle, other.platformStyle))  return false;
        if (!S1.j_2.a(lineHeightStyle, other.lineHeightStyle))  return false;
        // lineBreak is compared as a plain int, while the other int fields go through their I0
        // helpers.
        if (lineBreak != other.lineBreak) return false;
        if (!I0.d_2.a(hyphens, other.hyphens))  return false;
        if (!S1.j_2.a(textMotion, other.textMotion))  return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(textAlign);
        // textDirection enters as its raw int, and each nullable field counts as 0 when null.
        result = 31 * result + textDirection;
        J0.n_2[] unitTypes = J0.m_2.b;
        result = 31 * result + Long.hashCode(lineHeight);
        int result3 = 0;
        result = 31 * result + (textIndent != null ? textIndent.hashCode() : 0);
        result = 31 * result + (platformStyle != null ? platformStyle.hashCode() : 0);
        result = 31 * result + (lineHeightStyle != null ? lineHeightStyle.hashCode() : 0);
        result = 31 * result + Integer.hashCode(lineBreak);
        result = 31 * result + Integer.hashCode(hyphens);
        if (textMotion != null) {
            result3 = textMotion.hashCode();
        }
        result = 31 * result + result3;
        return result;
    }

    @Override
    public String toString() {
        return "ParagraphStyle(textAlign=" + I0.i_2.b(textAlign) + ", textDirection=" + I0.k_2.b(textDirection) + ", lineHeight=" + J0.m_2.d(lineHeight) + ", textIndent=" + textIndent + ", platformStyle=" + platformStyle + ", lineHeightStyle=" + lineHeightStyle + ", lineBreak=" + I0.e_2.a(lineBreak) + ", hyphens=" + I0.d_2.b(hyphens) + ", textMotion=" + textMotion + ')';
    }

}
