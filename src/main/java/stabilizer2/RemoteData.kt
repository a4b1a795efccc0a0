/*
 * Download progress for manufacturer and remote data, each null until set, printed as
 * AcRemoteData.
 */
package stabilizer2

data class RemoteData(
    val manufactureDownloadProgress: Int? = null,
    val remoteDownloadProgress: Int? = null
) {
    override fun toString(): String {
        return "AcRemoteData(manufactureDownloadProgress=$manufactureDownloadProgress, remoteDownloadProgress=$remoteDownloadProgress)"
    }
}
