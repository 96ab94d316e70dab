package app.hosts;

import G.g0_2;

/**
 * Both kinds behave the same.
 */
public final class ClearAction implements R1.a_2 {

	public final int kind;

	public final R1.c_2 onSubmit;

	public final g0_2 state;

	public ClearAction(R1.c_2 onSubmit, g0_2 state, int flags) {
		this.kind = flags;
		this.onSubmit = onSubmit;
		this.state = state;
	}

	// Submits the current text, then clears it.
	@Override
	public final Object invoke() {
		int kind = this.kind;
		switch (kind) {
			case 0: {
				g0_2 holder = state;
				// The value must be read before it is cleared. Otherwise onSubmit would receive
				// "".
				String value = (String) holder.getValue();
				onSubmit.i(value);
				holder.setValue("");
				return E1.z_2.a;
			}
			default: {
				g0_2 holder2 = state;
				String value2 = (String) holder2.getValue();
				onSubmit.i(value2);
				holder2.setValue("");
				return E1.z_2.a;
			}
		}
	}

}
