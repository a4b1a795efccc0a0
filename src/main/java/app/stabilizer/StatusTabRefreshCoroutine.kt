/*
 * Each run only triggers the status tab's welcome announcement.
 */
package app.stabilizer

public class StatusTabRefreshCoroutine constructor(val fragment: StabilizerStatusTabFragment) {
    public suspend fun run() {
        fragment.announceWelcomeMessage()
    }
}
