/*
 * Holds the marker constants and the copy rule behind ParagraphStyle.merge. copyParagraphStyle
 * reads each new value either as a marker meaning keep the current value or as a replacement, and
 * allocates nothing when no field would change.
 */
package app.text.style;

public abstract class ParagraphStyleKt {
    /**
     * 0 is the keep marker for lineBreak.
     */
    public static final int defaultFlags;
    /**
     * The same value that the ParagraphStyle constructor accepts without its sign test.
     */
    public static final long unspecifiedLineHeight;

    static {
        defaultFlags = 0;
        J0.n_2[] unitTypes = J0.m_2.b;
        unspecifiedLineHeight = J0.m_2.c;
    }

    public static final ParagraphStyle copyParagraphStyle(ParagraphStyle current,
                                                          int newTextAlign,
                                                          int newTextDirection,
                                                          long newLineHeight,
                                                          I0.p_2 newTextIndent,
                                                          PlatformParagraphStyle newPlatformStyle,
                                                          I0.g_2 newLineHeightStyle,
                                                          int newLineBreak,
                                                          int newHyphen,
                                                          I0.q_2 newTextMotion) {

        // The current style itself is returned when every new value is a keep marker or equals the
        // current one; for example textAlign Integer.MIN_VALUE with every other argument at its
        // marker returns current unchanged.
        if ((I0.i_2.a(newTextAlign, Integer.MIN_VALUE) ||
                I0.i_2.a(newTextAlign, current.textAlign)) &&

                (U1.a_2.E(newLineHeight) ||
                        J0.m_2.a(newLineHeight, current.lineHeight)) &&

                (newTextIndent == null ||
                        S1.j_2.a(newTextIndent, current.textIndent)) &&

                (I0.k_2.a(newTextDirection, Integer.MIN_VALUE) ||
                        I0.k_2.a(newTextDirection, current.textDirection)) &&

                (newPlatformStyle == null ||
                        S1.j_2.a(newPlatformStyle, current.platformStyle)) &&

                (newLineHeightStyle == null ||
                        S1.j_2.a(newLineHeightStyle, current.lineHeightStyle)) &&

                (newLineBreak == defaultFlags ||
                        newLineBreak == current.lineBreak) &&

                (I0.d_2.a(newHyphen, Integer.MIN_VALUE) ||
                        I0.d_2.a(newHyphen, current.hyphens)) &&

                (newTextMotion == null ||
                        S1.j_2.a(newTextMotion, current.textMotion))) {
            return current;
        }

        // Each field takes the new value unless it is the keep marker, so textAlign
        // Integer.MIN_VALUE over a current 3 stays 3; because 0 means keep for lineBreak, a
        // non-zero lineBreak cannot be replaced with 0 here. For platformStyle a non-null new
        // value wins, otherwise the current one stays. The new instance runs the lineHeight check
        // again.
        return new ParagraphStyle(
                I0.i_2.a(newTextAlign, Integer.MIN_VALUE) ? current.textAlign : newTextAlign,
                I0.k_2.a(newTextDirection, Integer.MIN_VALUE) ? current.textDirection : newTextDirection,
                U1.a_2.E(newLineHeight) ? current.lineHeight : newLineHeight,
                newTextIndent == null ? current.textIndent : newTextIndent,
                current.platformStyle == null || newPlatformStyle != null ? newPlatformStyle : current.platformStyle,
                newLineHeightStyle == null ? current.lineHeightStyle : newLineHeightStyle,
                newLineBreak == defaultFlags ? current.lineBreak : newLineBreak,
                I0.d_2.a(newHyphen, Integer.MIN_VALUE) ? current.hyphens : newHyphen,
                newTextMotion == null ? current.textMotion : newTextMotion);
    }
}
