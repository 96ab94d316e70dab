/*
 * Resumption object for LinkViewModel.queryHosts: o stores the result, sets the top bit of label
 * and re-enters queryHosts with the same owner and this object.
 */
package app.browse;

import app.link.Connected;
import app.link.LinkSupervisor;
import app.transcription.HostInfo;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class LinkCollectContinuation extends K1.c_2 {
    /**
     * The fields from manager to endpoints are public and are not touched in this class; o writes
     * only result and label.
     */
    public LinkViewModel manager;
    public LinkSupervisor snapshot;
    public List subnets;
    public Map linksById;
    public List hosts;
    public List hostGroups;
    public Iterator iterator;
    public HostInfo config;
    public Connected endpoints;

    public Object result;
    public int label;
    public final LinkViewModel owner;

    public LinkCollectContinuation(LinkViewModel owner, I1.d_2 delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final Object o(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LinkViewModel.queryHosts(this.owner, this);
    }
}
