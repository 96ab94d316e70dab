package app.hosts;

import B.B0_2;

import G.b1_2;
import G.g0_2;

import app.chat.ChatComposablesKt;
import app.chat.ItemContent;
import app.chat.LinkChatViewModel;
import app.history.HistoryJsonLambdas;

import android.content.Context;
import android.os.PowerManager;

import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The meaning of manager and context depends on kind. For kind 0 they are a PowerManager and a
 * Context. Otherwise they are a list holder and a LinkChatViewModel.
 */
public final class SettingsCallback implements R1.c_2 {

	public final int kind;

	public final Object manager;

	public final Object context;

	public final b1_2 state;

	public SettingsCallback(Object isReachable, Object vm, g0_2 delta, int observeInProgress) {
		this.kind = observeInProgress;
		this.manager = isReachable;
		this.context = vm;
		this.state = delta;
	}

	@Override
	public final Object i(Object p1) {
		E1.z_2 unit = E1.z_2.a;
		boolean z = true;
		switch (kind) {
			case 0: {
				// Stores whether the app is exempt from battery optimizations; true when there is no PowerManager.
				S1.j_2.e((e.b_2) p1, "it");
				PowerManager pm = (PowerManager) manager;
				// A null PowerManager stores true.
				Boolean next = pm != null ? Boolean.valueOf(pm.isIgnoringBatteryOptimizations(((Context) context).getPackageName())) : Boolean.valueOf(z);
				((g0_2) this.state).setValue(next);
				return unit;
			}
			default: {
				s.i_2 scope = (s.i_2) p1;
				S1.j_2.e(scope, "$this$LazyColumn");
				DateTimeFormatter formatter = ChatComposablesKt.timeFormatter;
				List mentions = (List) ((b1_2) manager).getValue();
				HistoryJsonLambdas type = new HistoryJsonLambdas(18);
				// The item count is taken from the list at the time of this call. Items added
				// later are not counted until the next call.
				int size = mentions.size();
				IndexedMapper mapper = new IndexedMapper(type, mentions, 5);
				B0_2 keys = new B0_2(11, mentions);
				g0_2 holder = (g0_2) this.state;
				LinkChatViewModel viewModel = (LinkChatViewModel) context;
				ItemContent contentType = new ItemContent(mentions, viewModel, holder);
				scope.b(size, mapper, keys, new O.b_2(-632812321, true, contentType));
				return unit;
			}
		}
	}

}
