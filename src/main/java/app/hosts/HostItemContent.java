/*
 * Supplies per-index item content for four kinds of list, and kind picks the element type: browsed
 * endpoints (0), hosts (1), node id strings (2) and message thread rows (any other). Each branch
 * reads the item at index from the list given at construction and reuses the HostCallback that the
 * composer returns. A new callback is built only when the handler or item checks report true or
 * nothing is stored yet. The callback then goes to the matching item content. The handler is cast
 * to R1.c_2 for the first three kinds and to R1.e_2 for rows, which matches the one- or
 * two-argument call HostCallback makes.
 */
package app.hosts;

import D.l0;

import androidx.compose.foundation.layout.FillElement;

import app.browse.BrowsedNodeEndpoint;
import app.history.MessageThreadRow;
import app.transcription.HostInfo;
import app.ui.UiUtils;

import java.util.List;

public final class HostItemContent extends S1.k_2 implements R1.g_2 {
    public final int kind;
    public final E1.e_2 $handler;
    public final List $items;

    public HostItemContent(List list, E1.e_2 handler, int kind) {
        super(4);
        this.kind = kind;
        this.$items = list;
        this.$handler = handler;
    }

    @Override // R1.g_2
    public final Object e(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0: {
                s.c_2 scope = (s.c_2) obj;
                int index = ((Number) obj2).intValue();
                G.r_2 composer = (G.r_2) obj3;
                int flags = ((Number) obj4).intValue();
                // When the caller left bits 1–2 at 0, they are set to 4 if composer.g(scope) is
                // true and to 2 otherwise.
                if ((flags & 6) == 0) {
                    flags |= composer.g(scope) ? 4 : 2;
                }
                // In the same way bits 4–5 become 32 if composer.e(index) is true and 16
                // otherwise.
                if ((flags & 48) == 0) {
                    flags |= composer.e(index) ? 32 : 16;
                }
                // Skips only when flags & 147 is 146, which needs bits 1, 4 and 7, and
                // composer.A() is true; flags 2|16|128 with A() true calls composer.P(), while a 4
                // or 32 from the checks above leaves bit 1 or bit 4 clear and forces a build.
                if ((flags & 147) != 146 || !composer.A()) {
                    BrowsedNodeEndpoint endpoint = (BrowsedNodeEndpoint) this.$items.get(index);
                    composer.U(-1132668171);
                    composer.U(1071841872);
                    R1.c_2 handler = (R1.c_2) this.$handler;
                    // The | operator does not short-circuit, so both composer checks run every
                    // time before the stored callback is compared with G.m_2.a.
                    boolean changed = composer.g(handler) | composer.i(endpoint);
                    Object callback = composer.K();
                    if (changed || callback == G.m_2.a) {
                        // HostCallback kind 0 forwards only the endpoint's id to the handler.
                        callback = new HostCallback(handler, 0, endpoint);
                        composer.e0(callback);
                    }
                    composer.r(false);
                    UiUtils.HostItem(endpoint, (R1.a_2) callback, composer, 0);
                    composer.r(false);
                } else {
                    composer.P();
                }
                return E1.z_2.a;
            }
            case 1: {
                s.c_2 scope = (s.c_2) obj;
                int index = ((Number) obj2).intValue();
                G.r_2 composer = (G.r_2) obj3;
                int flags = ((Number) obj4).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.g(scope) ? 4 : 2;
                }
                if ((flags & 48) == 0) {
                    flags |= composer.e(index) ? 32 : 16;
                }
                if ((flags & 147) != 146 || !composer.A()) {
                    HostInfo host = (HostInfo) this.$items.get(index);
                    composer.U(1900553514);
                    FillElement fillModifier = androidx.compose.foundation.layout.b_2.a;
                    composer.U(-769974750);
                    R1.c_2 handler = (R1.c_2) this.$handler;
                    boolean changed = composer.g(handler) | composer.g(host);
                    Object callback = composer.K();
                    if (changed || callback == G.m_2.a) {
                        callback = new HostCallback(handler, 1, host);
                        composer.e0(callback);
                    }
                    composer.r(false);
                    // Unlike the other kinds, the host item gets fillModifier and builds its body
                    // from RowContent(2, host) through O.g_2.b.
                    l0.c((R1.a_2) callback, fillModifier, false, null, null, null, null, null, O.g_2.b(-1269956028, new RowContent(2, host), composer), composer, 100663344, 252);
                    composer.r(false);
                } else {
                    composer.P();
                }
                return E1.z_2.a;
            }
            case 2: {
                s.c_2 scope = (s.c_2) obj;
                int index = ((Number) obj2).intValue();
                G.r_2 composer = (G.r_2) obj3;
                int flags = ((Number) obj4).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.g(scope) ? 4 : 2;
                }
                if ((flags & 48) == 0) {
                    flags |= composer.e(index) ? 32 : 16;
                }
                if ((flags & 147) != 146 || !composer.A()) {
                    String nodeId = (String) this.$items.get(index);
                    composer.U(1171513032);
                    composer.U(176339521);
                    R1.c_2 handler = (R1.c_2) this.$handler;
                    boolean changed = composer.g(handler) | composer.g(nodeId);
                    Object callback = composer.K();
                    if (changed || callback == G.m_2.a) {
                        // HostCallback kind 3 passes the id string itself to the handler.
                        callback = new HostCallback(handler, 3, nodeId);
                        composer.e0(callback);
                    }
                    composer.r(false);
                    // The same id also labels the control, through LabelContent(nodeId, 1).
                    l0.g((R1.a_2) callback, androidx.compose.foundation.layout.b_2.a, false, null, null, null, null, null, null, O.g_2.b(1511329716, new LabelContent(nodeId, 1), composer), composer, 805306416, 508);
                    composer.r(false);
                } else {
                    composer.P();
                }
                return E1.z_2.a;
            }
            default: {
                s.c_2 scope = (s.c_2) obj;
                int index = ((Number) obj2).intValue();
                G.r_2 composer = (G.r_2) obj3;
                int flags = ((Number) obj4).intValue();
                if ((flags & 6) == 0) {
                    flags |= composer.g(scope) ? 4 : 2;
                }
                if ((flags & 48) == 0) {
                    flags |= composer.e(index) ? 32 : 16;
                }
                if ((flags & 147) != 146 || !composer.A()) {
                    MessageThreadRow row = (MessageThreadRow) this.$items.get(index);
                    composer.U(182430010);
                    composer.U(-2072323935);
                    R1.e_2 handler = (R1.e_2) this.$handler;
                    boolean changed = composer.g(handler) | composer.g(row);
                    Object callback = composer.K();
                    if (changed || callback == G.m_2.a) {
                        // HostCallback kind 2 calls the two-argument handler with the row's id and
                        // title.
                        callback = new HostCallback(handler, 2, row);
                        composer.e0(callback);
                    }
                    composer.r(false);
                    UiUtils.MessageItem(row, (R1.a_2) callback, composer, 0);
                    composer.r(false);
                } else {
                    composer.P();
                }
                return E1.z_2.a;
            }
        }
    }
}
