/*
 * Scrolls a lazy list once to the item whose key is "msg:" plus the given name. A shared boolean
 * state records the scroll, so later calls return at once.
 */
package app.chat

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/** Scrolls once to the item keyed "msg:<name>" and records that the scroll happened. */
suspend fun markMessage(
    name: String?,
    repository: LazyListState,
    messagesState: MutableState<Boolean>,
    itemsState: State<List<Digestible>>
) {
    // The flag is set only after a match is scrolled to, so a missing item is looked for again on
    // the next call.
    if (messagesState.value) {
        return
    }
    if (name == null) return
    val items = itemsState.value
    var index = -1
    // An empty list gives the range 0..-1, so the loop never runs and index stays -1.
    for (i in 0..items.lastIndex) {
        if (items[i].key() == "msg:$name") {
            index = i
            break
        }
    }
    if (index >= 0) {
        repository.scrollToItem(index)
        messagesState.value = true
    }
}
