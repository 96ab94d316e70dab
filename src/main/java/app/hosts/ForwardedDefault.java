package app.hosts;

import app.ui.UiUtils;

public final class ForwardedDefault implements R1.e_2 {

	public final int flags;

	public ForwardedDefault(int flags) {
		this.flags = flags;
	}

	@Override
	public final Object g(Object p1, Object p2) {
		G.r_2 $composer = (G.r_2) p1;
		((Integer) p2).intValue();
		UiUtils.BatteryOptimizationCard(G.d_2.W(flags | 1), $composer);
		return E1.z_2.a;
	}

}
