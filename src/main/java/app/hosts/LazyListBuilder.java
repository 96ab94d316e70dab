package app.hosts;

import B.B0_2;

import G.b1_2;
import G.g0_2;

import app.history.HistoryJsonLambdas;

import java.util.List;

public final class LazyListBuilder implements R1.c_2 {

	public final b1_2 items;

	public final PairingViewModel onSelect;

	public final b1_2 selected;

	public final b1_2 expanded;

	/**
	 * items holds selectedId, selected holds onDeleteHost, and expanded holds isAddingHost.
	 */
	public LazyListBuilder(g0_2 selectedId, PairingViewModel onSelect, g0_2 onDeleteHost, g0_2 isAddingHost) {
		items = selectedId;
		this.onSelect = onSelect;
		selected = onDeleteHost;
		expanded = isAddingHost;
	}

	@Override
	public final Object i(Object p1) {
		s.i_2 scope = (s.i_2) p1;
		S1.j_2.e(scope, "$this$LazyColumn");
		List mentions = (List) items.getValue();
		HistoryJsonLambdas type = new HistoryJsonLambdas(9);
		// The item count, mapper, keys and content all read the same list snapshot.
		int size = mentions.size();
		IndexedMapper indexedMapper = new IndexedMapper(type, mentions, 3);
		B0_2 keys = new B0_2(8, mentions);
		g0_2 selectedState = (g0_2) this.selected;
		g0_2 expandedState = (g0_2) this.expanded;
		HostListContent hostListContent = new HostListContent(mentions, onSelect, selectedState, expandedState);
		scope.b(size, indexedMapper, keys, new O.b_2(-632812321, true, hostListContent));
		return E1.z_2.a;
	}

}
