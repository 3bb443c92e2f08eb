/*
 * Suspending HomeViewModel extension that only calls refresh on its dataRefresher.
 */
package app.deviceinfo

suspend fun HomeViewModel.refreshCoroutine() {
    dataRefresher.refresh()
}
