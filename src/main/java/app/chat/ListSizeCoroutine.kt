package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

/** Without a target name, animates the list to its last item. */
suspend fun updateListSize(
    name: String?,
    repository: LazyListState,
    itemsState: State<List<*>>
) {
    // With a target name, this never scrolls.
    if (name != null) {
        return
    }
    val items = itemsState.value
    // Skipped on an empty list, where size - 1 would be -1.
    if (!items.isEmpty()) {
        val lastIndex = items.size - 1
        repository.animateScrollToItem(lastIndex)
    }
}
