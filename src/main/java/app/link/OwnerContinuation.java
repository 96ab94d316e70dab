/*
 * Carries state for ClientIdentity.resolveUserAgent between re-entries. o saves the incoming
 * value, sets the top bit of resultFlags and calls resolveUserAgent again with a null argument and
 * this object.
 */
package app.link;

public final class OwnerContinuation extends K1.c_2 {
    public ClientIdentity current;
    public final ClientIdentity repository;
    public Object result;
    public int resultFlags;
    public b1.i_2 state;

    public OwnerContinuation(ClientIdentity repository, I1.d_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object o(Object value) {
        this.result = value;
        this.resultFlags |= Integer.MIN_VALUE;
        return repository.resolveUserAgent(null, this);
    }
}
