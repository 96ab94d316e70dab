package app.hosts;

public final class Working implements ProofState {

	public final String step;

	/**
	 * step is stored unchecked. A null step makes hashCode throw NullPointerException.
	 */
	public Working(String step) {
		this.step = step;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof Working)) {
			return false;
		}
		Working other = (Working) obj;
		if (!S1.j_2.a(this.step, other.step)) {
			return false;
		}
		return true;
	}

	public int hashCode() {
		return this.step.hashCode();
	}

	public String toString() {
		return "Working(step=" + this.step + ")";
	}

}
