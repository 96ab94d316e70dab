package app.hosts;

import app.browse.BrowsedNode;
import app.chat.AgentEntry;
import app.chat.ChatComposablesKt;
import app.chat.NoticeEntry;
import app.ui.UiUtils;

/**
 * kind fixes the payload type: 0 String, 1 BrowsedNode, 2 PairingViewModel, 3 AgentEntry, and
 * anything else NoticeEntry. A mismatch throws ClassCastException.
 */
public final class ForwardedDispatch implements R1.e_2 {

	public final int kind;

	public final Object payload;

	public final int flags;

	public ForwardedDispatch(int flags, int kind, Object payload) {
		this.kind = kind;
		this.payload = payload;
		this.flags = flags;
	}

	@Override
	public final Object g(Object p1, Object p2) {
		int kind = this.kind;
		G.r_2 $composer = (G.r_2) p1;
		Integer num = (Integer) p2;
		switch (kind) {
			case 0: {
				num.intValue();
				// Every branch sets bit 0 before W, so flags 4 becomes 5.
				int $default = G.d_2.W(this.flags | 1);
				UiUtils.PathLabel((String) this.payload, $composer, $default);
				return E1.z_2.a;
			}
			case 1: {
				num.intValue();
				int $default = G.d_2.W(this.flags | 1);
				UiUtils.HostSummary((BrowsedNode) this.payload, $composer, $default);
				return E1.z_2.a;
			}
			case 2: {
				num.intValue();
				int $default = G.d_2.W(this.flags | 1);
				UiUtils.HostsScreen((PairingViewModel) this.payload, $composer, $default);
				return E1.z_2.a;
			}
			case 3: {
				num.intValue();
				int $default = G.d_2.W(this.flags | 1);
				ChatComposablesKt.renderAgent((AgentEntry) this.payload, $composer, $default);
				return E1.z_2.a;
			}
			default: {
				num.intValue();
				int $default = G.d_2.W(this.flags | 1);
				ChatComposablesKt.renderNotice((NoticeEntry) this.payload, $composer, $default);
				return E1.z_2.a;
			}
		}
	}

}
