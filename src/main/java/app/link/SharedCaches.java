/*
 * Pairs a shared json format with a per-instance map capped at 512 recent entries.
 */
package app.link;

import app.history.HistoryJsonLambdas;
import app.ui.UiUtils;

public final class SharedCaches {
    public static final r2.q_2 json = UiUtils.buildJsonConfig(new HistoryJsonLambdas(22));
    public final RecentMessageMap cache = new RecentMessageMap(512);
}
