package app.hosts;

import G.l0;

public final class SelectAction implements R1.a_2 {

	public final int kind;

	public final l0 target;

	public SelectAction(l0 target, int index) {
		this.kind = index;
		this.target = target;
	}

	// Stores the tab index this action stands for.
	@Override
	public final Object invoke() {
		// Any kind other than 0 or 1 selects index 2.
		switch (this.kind) {
			case 0:
				this.target.h(0);
				return E1.z_2.a;
			case 1:
				this.target.h(1);
				return E1.z_2.a;
			default:
				this.target.h(2);
				return E1.z_2.a;
		}
	}

}
