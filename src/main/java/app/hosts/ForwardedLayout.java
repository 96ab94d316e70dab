package app.hosts;

import app.history.HistoryState;
import app.ui.UiUtils;

/**
 * Forwards its captured arguments unchanged to ImageBackground. Only bit 0 of the flags is set
 * first.
 */
public final class ForwardedLayout implements R1.e_2 {

	public final HistoryState state;

	public final R1.a_2 onFirst;

	public final R1.a_2 onSecond;

	public final R1.e_2 content;

	public final int flags;

	public ForwardedLayout(HistoryState state, R1.a_2 onFirst, R1.a_2 onSecond, R1.e_2 content, int flags) {
		this.state = state;
		this.onFirst = onFirst;
		this.onSecond = onSecond;
		this.content = content;
		this.flags = flags;
	}

	@Override
	public final Object g(Object p1, Object p2) {
		G.r_2 $composer = (G.r_2) p1;
		((Integer) p2).intValue();
		int $default = G.d_2.W(flags | 1);
		UiUtils.ImageBackground(state, onFirst, onSecond, content, $composer, $default);
		return E1.z_2.a;
	}

}
