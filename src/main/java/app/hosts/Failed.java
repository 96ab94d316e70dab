package app.hosts;

public final class Failed implements ProofState {

	public final String message;

	public Failed(String message) {
		S1.j_2.e(message, "message");
		this.message = message;
	}

	/**
	 * Two Failed values are equal when their messages match.
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof Failed)) {
			return false;
		}
		Failed other = (Failed) obj;
		if (!S1.j_2.a(this.message, other.message)) {
			return false;
		}
		return true;
	}

	/**
	 * This throws NullPointerException if message is null.
	 */
	public int hashCode() {
		return this.message.hashCode();
	}

	public String toString() {
		return "Failed(message=" + this.message + ")";
	}

}
