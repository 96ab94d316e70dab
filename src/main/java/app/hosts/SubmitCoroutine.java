package app.hosts;

import G.b1_2;
import G.g0_2;

public final class SubmitCoroutine extends K1.i_2 implements R1.e_2 {

	public final b1_2 input;

	public final R1.a_2 onSubmitted;

	public final g0_2 output;

	public SubmitCoroutine(g0_2 selectedId, R1.a_2 node, g0_2 handleId, I1.d_2 $completion) {
		super(2, $completion);
		this.input = selectedId;
		this.onSubmitted = node;
		this.output = handleId;
	}

	@Override
	public final Object g(Object $this$launch, Object obj) {
		d2.x_2 scope = (d2.x_2) $this$launch;
		SubmitCoroutine coroutine = (SubmitCoroutine) l((I1.d_2) obj, scope);
		E1.z_2 unit = E1.z_2.a;
		coroutine.o(unit);
		return unit;
	}

	/**
	 * Each run gets a new instance that shares the same captured states.
	 */
	@Override
	public final I1.d_2 l(I1.d_2 $completion, Object _this) {
		return new SubmitCoroutine((g0_2) this.input, this.onSubmitted, this.output, $completion);
	}

	// Copies a non-null input into the output, then notifies the listener.
	@Override
	public final Object o(Object $result) {
		E1.a_2.e($result);
		// A null input leaves the output unchanged and skips the listener.
		String value = (String) this.input.getValue();
		if (value != null) {
			this.output.setValue(value);
			// The listener runs only after the output holds the new value.
			this.onSubmitted.invoke();
		}
		return E1.z_2.a;
	}

}
