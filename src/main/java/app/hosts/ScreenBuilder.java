package app.hosts;

import app.link.ConnectionState;
import app.transcription.HostInfo;
import app.ui.UiUtils;

/**
 * Passes all eight captured arguments in constructor order to UiUtils.ChatScaffold. Only bit 0 of
 * the flags is set first.
 */
public final class ScreenBuilder implements R1.e_2 {

	public final HostInfo theme;

	public final ConnectionState uiState;

	public final ProofState status;

	public final R1.a_2 onBack;

	public final R1.a_2 onRefresh;

	public final R1.a_2 onOpen;

	public final R1.a_2 onSave;

	public final R1.a_2 onDelete;

	public final int flags;

	public ScreenBuilder(HostInfo theme, ConnectionState uiState, ProofState status, R1.a_2 onBack, R1.a_2 onRefresh, R1.a_2 onOpen, R1.a_2 onSave, R1.a_2 onDelete, int flags) {
		this.theme = theme;
		this.uiState = uiState;
		this.status = status;
		this.onBack = onBack;
		this.onRefresh = onRefresh;
		this.onOpen = onOpen;
		this.onSave = onSave;
		this.onDelete = onDelete;
		this.flags = flags;
	}

	@Override
	public final Object g(Object p1, Object p2) {
		G.r_2 $composer = (G.r_2) p1;
		((Integer) p2).intValue();
		int $default = G.d_2.W(flags | 1);
		UiUtils.ChatScaffold(theme, uiState, status, onBack, onRefresh, onOpen, onSave, onDelete, $composer, $default);
		return E1.z_2.a;
	}

}
