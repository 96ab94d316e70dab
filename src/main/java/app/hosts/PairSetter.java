package app.hosts;

import G.g0_2;

public final class PairSetter implements R1.e_2 {

	public final g0_2 first;

	public final g0_2 second;

	public PairSetter(g0_2 hostLabel, g0_2 endpointInput) {
		super();
		this.first = hostLabel;
		this.second = endpointInput;
	}

	/**
	 * p1 is the endpoint and goes to second. p2 is the label and goes to first.
	 */
	@Override
	public final Object g(Object p1, Object p2) {
		String endpoint = (String) p1;
		String label = (String) p2;
		S1.j_2.e(endpoint, "ep");
		this.first.setValue(label);
		this.second.setValue(endpoint);
		return E1.z_2.a;
	}

}
