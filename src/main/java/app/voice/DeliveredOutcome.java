/*
 * Immutable value for a delivered result, made of two strings, via and outcome, with equality and
 * hashing over both fields and a Delivered(via=..., outcome=...) text form.
 */
package app.voice;

public final class DeliveredOutcome implements DeliveryResult {
    public final String via;

    public final String outcome;

    public DeliveredOutcome(String via, String outcome) {
        S1.j_2.e(via, "via");
        S1.j_2.e(outcome, "outcome");
        this.via = via;
        this.outcome = outcome;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeliveredOutcome)) {
            return false;
        }
        DeliveredOutcome outcome = (DeliveredOutcome) obj;
        return S1.j_2.a(this.via, outcome.via) && S1.j_2.a(this.outcome, outcome.outcome);
    }

    public final int hashCode() {
        // Computes 31 times the via hash plus the outcome hash; for via "a" (97) and outcome "b"
        // (98) that is 3007 + 98 = 3105.
        return this.outcome.hashCode() + (this.via.hashCode() * 31);
    }

    public final String toString() {
        String str = this.via;
        String str2 = this.outcome;
        StringBuilder sb = new StringBuilder("Delivered(via=");
        sb.append(str);
        sb.append(", outcome=");
        sb.append(str2);
        sb.append(")");
        return sb.toString();
    }
}
