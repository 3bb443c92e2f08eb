/*
 * Runs a repository search for the query between loading flags and publishes a copied list of the
 * results.
 */
package fileoperations

class LoadItemsJob(
    private val scanner: FileOperations,
    private val query: String
) {

    suspend fun invokeSuspend() {
        scanner.loading.value = true
        val items = ArrayList(scanner.repository.search(query, true))
        scanner.items.value = items
        scanner.loading.value = false
    }
}
