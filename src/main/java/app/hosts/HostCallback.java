/*
 * Forwards a stored value, or a field of it, to a stored target when invoked, and the kind picks
 * how. Kinds 0, 1 and 3 call a one-argument target with an endpoint id, a HostInfo or a String.
 * Kind 2 calls a two-argument target with a thread row's id and title. Any other kind toggles a
 * card's dedup key in a LinkChatViewModel's linkHostState. HostItemContent creates kinds 0 to 3
 * and keeps them per list item.
 */
package app.hosts;

import app.browse.BrowsedNodeEndpoint;
import app.chat.Digestible;
import app.chat.LinkChatViewModel;
import app.history.MessageThreadRow;
import app.transcription.HostInfo;

import java.util.Set;

public final class HostCallback implements R1.a_2 {
    public final int kind;
    public final Object target;
    public final Object value;

    public HostCallback(Object target, int kind, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // R1.a_2
    public final Object invoke() {
        E1.z_2 unit = E1.z_2.a;
        switch (this.kind) {
            case 0:
                // Only the endpoint's id reaches the target, not the endpoint itself.
                String id = ((BrowsedNodeEndpoint) this.value).id;
                ((R1.c_2) this.target).i(id);
                return unit;
            case 1:
                ((R1.c_2) this.target).i((HostInfo) this.value);
                return unit;
            case 2:
                MessageThreadRow row = (MessageThreadRow) this.value;
                String str = row.id;
                ((R1.e_2) this.target).g(str, row.title);
                return unit;
            case 3:
                ((R1.c_2) this.target).i((String) this.value);
                return unit;
            default:
                String cardKey = ((Digestible) this.value).getDedupKey();
                LinkChatViewModel linkChatViewModel = (LinkChatViewModel) this.target;
                linkChatViewModel.getClass();
                S1.j_2.e(cardKey, "key");
                g2.W_2 state = linkChatViewModel.linkHostState;
                Set keys = F1.m_2.K0((Iterable) state.getValue());
                // Toggles the key: adds it when absent, removes it when present
                if (!keys.add(cardKey)) {
                    keys.remove(cardKey);
                }
                // The set is written back in both cases, so repeated invokes for one card flip its
                // key: an empty set becomes {key}, then empty again.
                state.l(null, keys);
                return unit;
        }
    }
}
