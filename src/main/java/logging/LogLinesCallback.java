/*
 * Observer of formatted log lines: each new list of strings is handed to the adapter, then the
 * list scrolls to its last row.
 */
package logging;

import java.util.List;

import adapters.LogsAdapter;
import com.evnetec.sockshttp.fragment.LogsFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Case 2: the log lines go to the logs list, which scrolls to the newest one. */
public final class LogLinesCallback implements Function1<Object, Unit> {
    private final LogsAdapter adapter;
    private final int mode;
    private final LogsFragment fragment;

    public LogLinesCallback(LogsAdapter adapter, int mode, LogsFragment fragment) {
        this.adapter = adapter;
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Unit invoke(Object lines) {
        // The unchecked cast only checks that the value is a List; its items are taken to be
        // strings.
        adapter.submit((List<String>) lines);
        fragment.binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        return Unit.INSTANCE;
    }
}
