/*
 * Suspending job that asks the status fragment to build its welcome message.
 */
package app.talvizo

class StatusTabRefreshJob(private val owner: TalviZoStatusFragment) {
    suspend operator fun invoke() {
        owner.buildWelcomeMessage(owner)
    }
}
