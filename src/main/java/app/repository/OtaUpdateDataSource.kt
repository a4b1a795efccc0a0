/*
 * Exposes the OTA update service, which OtaUpdateCheck calls through this holder.
 */
package app.repository

import com.lorriro.smart.webservice.ota.OtaUpdateService

class OtaUpdateDataSource(
    val otaUpdateService: OtaUpdateService
)
