/*
 * Holds a host's version string and ping time in milliseconds as an immutable ProofState value,
 * compared and hashed by both fields, with toString printing them in field order.
 */
package app.hosts;

public final class Proven implements ProofState {

	public final String hostVersion;

	public final long pingMs;

	/**
	 * The parameter order is (pingMs, hostVersion), the reverse of the field and toString order.
	 */
	public Proven(long pingMs, String hostVersion) {
		S1.j_2.e(hostVersion, "hostVersion");
		this.hostVersion = hostVersion;
		this.pingMs = pingMs;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else if (!(obj instanceof Proven)) {
			return false;
		}
		Proven other = (Proven) obj;
		if (!S1.j_2.a(this.hostVersion, other.hostVersion)) {
			return false;
		}
		if (this.pingMs != other.pingMs) {
			return false;
		}
		return true;
	}

	/**
	 * hostVersion hash times 31, plus the ping hash. For example, a hash of 1 with a ping of 5
	 * gives 31 + 5 = 36.
	 */
	public int hashCode() {
		int result = this.hostVersion.hashCode();
		// Long.hashCode XORs the ping's high and low 32 bits, so a ping of 5 hashes to 5.
		return Long.hashCode(this.pingMs) + (result * 31);
	}

	public String toString() {
		return "Proven(hostVersion=" + this.hostVersion + ", pingMs=" + this.pingMs + ")";
	}

}
