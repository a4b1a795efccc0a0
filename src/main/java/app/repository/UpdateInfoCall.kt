/*
 * Invoking this returns getUpdateInfo() from the holder's ConfigurationService and takes no input.
 */
package app.repository

class UpdateInfoCall(
    private val holder: ConfigurationServiceHolder
) {
    suspend operator fun invoke() =
        holder.configurationService.getUpdateInfo()
}
