package app.hosts;

// Composable lambdas shared by the host screens, each registered under its own group key.
public abstract class StepStyles {

	/**
	 * The key/content pairs are assigned once, in the static block below. ContentSlot uses the
	 * first three for tabs and the seventh and eighth for buttons.
	 */
	public static final O.b_2 stepStyleFirst;

	public static final O.b_2 stepStyleSecond;

	public static final O.b_2 stepStyleThird;

	public static final O.b_2 stepStyleFourth;

	public static final O.b_2 stepStyleFifth;

	public static final O.b_2 stepStyleSixth;

	public static final O.b_2 stepStyleSeventh;

	public static final O.b_2 stepStyleEighth;

	public static final O.b_2 stepStyleNinth;

	public static final O.b_2 stepStyleTenth;

	public static final O.b_2 stepStyleEleventh;

	public static final O.b_2 stepStyleTwelfth;

	public static final O.b_2 stepStyleThirteenth;

	public static final O.b_2 stepStyleFourteenth;

	public static final O.b_2 stepStyleFifteenth;

	public static final O.b_2 stepStyleSixteenth;

	public static final O.b_2 stepStyleSeventeenth;

	static {
		stepStyleFirst = new O.b_2(-577099740, false, TabTitleContent.first);
		stepStyleSecond = new O.b_2(108200667, false, TabTitleContent.second);
		stepStyleThird = new O.b_2(1937407004, false, TabTitleContent.third);
		stepStyleFourth = new O.b_2(702467494, false, ButtonLabelContent.fourth);
		stepStyleFifth = new O.b_2(-1405144497, false, ButtonLabelContent.fifth);
		stepStyleSixth = new O.b_2(-1614461314, false, ButtonLabelContent.sixth);
		stepStyleSeventh = new O.b_2(359692151, false, ButtonLabelContent.seventh);
		stepStyleEighth = new O.b_2(-1482783563, false, ButtonLabelContent.eighth);
		stepStyleNinth = new O.b_2(-2098436316, false, TabTitleContent.ninth);
		stepStyleTenth = new O.b_2(-1635858518, false, ButtonLabelContent.tenth);
		stepStyleEleventh = new O.b_2(705615782, false, ButtonLabelContent.eleventh);
		stepStyleTwelfth = new O.b_2(1565231773, false, ButtonLabelContent.twelfth);
		stepStyleThirteenth = new O.b_2(-1587387938, false, ButtonLabelContent.thirteenth);
		stepStyleFourteenth = new O.b_2(-445040353, false, ButtonLabelContent.fourteenth);
		stepStyleFifteenth = new O.b_2(697307232, false, ButtonLabelContent.fifteenth);
		stepStyleSixteenth = new O.b_2(474298541, false, ButtonLabelContent.sixteenth);
		stepStyleSeventeenth = new O.b_2(-1355784695, false, ButtonLabelContent.seventeenth);
	}

}
