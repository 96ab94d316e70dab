package app.hosts;

import app.browse.ChatTurn;
import app.browse.OpenedFileViewModel;
import app.history.NaraStation;
import app.history.WebServerViewModel;
import app.link.VoiceState;
import app.state.ChatAppState;
import app.ui.UiUtils;

import java.util.List;

// Re-invokes a UiUtils composable with its captured arguments and updated change flags.
public final class ForwardedContent implements R1.e_2 {

	public final int kind;

	public final Object first;

	public final Object second;

	public final int flags;

	public ForwardedContent(int flags, int kind, Object first, Object second) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.flags = flags;
	}

	/**
	 * The parameters come in a different order from the other constructor: second first, then
	 * first, flags, and index as kind.
	 */
	public ForwardedContent(Object second, R1.c_2 first, int flags, int index) {
		kind = index;
		this.second = second;
		this.first = first;
		this.flags = flags;
	}

	@Override
	public final Object g(Object p1, Object p2) {
		int kind = this.kind;
		G.r_2 $composer = (G.r_2) p1;
		Integer num = (Integer) p2;
		switch (kind) {
			case 0:
				num.intValue();
				// Bit 0 is set before the flags pass through W. For example, flags 6 becomes 7.
				kind = G.d_2.W(flags | 1);
				UiUtils.DetachedContent((R1.c_2) first, (OpenedFileViewModel) second, $composer, kind);
				return E1.z_2.a;
			case 1:
				num.intValue();
				kind = G.d_2.W(flags | 1);
				UiUtils.VoiceChip((VoiceState) first, (R1.a_2) second, $composer, kind);
				return E1.z_2.a;
			case 2:
				num.intValue();
				kind = G.d_2.W(flags | 1);
				// Cases 2 and 3 pass second before first.
				UiUtils.FolderEntryPrimary((List) second, (R1.c_2) first, $composer, kind);
				return E1.z_2.a;
			case 3:
				num.intValue();
				kind = G.d_2.W(flags | 1);
				UiUtils.LabeledField((String) second, (R1.c_2) first, $composer, kind);
				return E1.z_2.a;
			case 4:
				num.intValue();
				kind = G.d_2.W(flags | 1);
				UiUtils.MessageItem((ChatTurn) first, (R1.a_2) second, $composer, kind);
				return E1.z_2.a;
			case 5:
				num.intValue();
				kind = G.d_2.W(flags | 1);
				UiUtils.ChatLog((WebServerViewModel) first, (R1.a_2) second, $composer, kind);
				return E1.z_2.a;
			case 6:
				num.intValue();
				kind = G.d_2.W(flags | 1);
				UiUtils.PairingScreen((ChatAppState) first, (R1.a_2) second, $composer, kind);
				return E1.z_2.a;
			default:
				num.intValue();
				kind = G.d_2.W(flags | 1);
				UiUtils.StatsCard((R1.e_2) first, (NaraStation) second, $composer, kind);
				return E1.z_2.a;
		}
	}

}
