package app.hosts;

import app.chat.ChatComposablesKt;
import app.ui.UiUtils;

public final class ForwardedText implements R1.e_2 {

	public final int kind;

	public final Object subject;

	public final R1.a_2 onAction;

	public final Object label;

	public final int flags;

	/**
	 * kind 1 stores label as subject, subject as onAction and action as label. All three go to
	 * ChatScaffold.
	 */
	public ForwardedText(String label, R1.a_2 subject, String action, int flags) {
		kind = 1;
		this.subject = label;
		onAction = subject;
		this.label = action;
		this.flags = flags;
	}

	/**
	 * kind 0 is used by PickerSheet.
	 */
	public ForwardedText(StarPicker subject, R1.c_2 label, R1.a_2 action, int flags) {
		kind = 0;
		this.subject = subject;
		this.label = label;
		onAction = action;
		this.flags = flags;
	}

	@Override
	public final Object g(Object p1, Object p2) {
		int kind = this.kind;
		G.r_2 $composer = (G.r_2) p1;
		Integer changed = (Integer) p2;
		switch (kind) {
			// Any kind other than 0 renders ChatScaffold and casts subject and label to String.
			case 0: {
				changed.intValue();
				int $default = G.d_2.W(flags | 1);
				UiUtils.PickerSheet((StarPicker) subject, (R1.c_2) label, onAction, $composer, $default);
				return E1.z_2.a;
			}
			default: {
				changed.intValue();
				int $default = G.d_2.W(flags | 1);
				R1.a_2 action = onAction;
				String text = (String) label;
				ChatComposablesKt.ChatScaffold((String) subject, action, text, $composer, $default);
				return E1.z_2.a;
			}
		}
	}

}
