package app.hosts;

import G.g0_2;

/**
 * Both kinds store the given string as it is.
 */
public final class TextSetter implements R1.c_2 {

	public final int kind;

	public final g0_2 state;

	public TextSetter(g0_2 state, int flags) {
		this.kind = flags;
		this.state = state;
	}

	@Override
	public final Object i(Object p1) {
		int kind = this.kind;
		String it = (String) p1;
		switch (kind) {
			case 0:
				S1.j_2.e(it, "it");
				state.setValue(it);
				return E1.z_2.a;
			default:
				S1.j_2.e(it, "it");
				state.setValue(it);
				return E1.z_2.a;
		}
	}

}
