/*
 * Connects by suspending on the view model's syncLoop.
 */
package app.chat

suspend fun LinkChatViewModel.connect() {
    syncLoop()
}
