/*
 * Exposes the Verano service to the settings fetch and update wrappers.
 */
package app.repository

import com.lorriro.smart.webservice.verano.VeranoService

class VeranoDataSource(
    val veranoService: VeranoService
)
