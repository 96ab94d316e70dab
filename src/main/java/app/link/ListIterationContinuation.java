/*
 * Carries the state of ClientIdentity.tryEachHost between re-entries: the host list, its iterator,
 * the current HostInfo and the collector. o saves the incoming value, sets the top bit of
 * resultFlags and calls tryEachHost again with null arguments and this object.
 */
package app.link;

import app.transcription.HostInfo;
import java.util.Iterator;
import java.util.List;

public final class ListIterationContinuation extends K1.c_2 {
    public R1.f_2 collector;
    public HostInfo config;
    public Object result;
    public int resultFlags;
    public final ClientIdentity repository;
    public Iterator iterator;
    public List items;

    public ListIterationContinuation(ClientIdentity repository, I1.d_2 continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object o(Object value) {
        this.result = value;
        this.resultFlags |= Integer.MIN_VALUE;
        return repository.tryEachHost(null, null, null, this);
    }
}
