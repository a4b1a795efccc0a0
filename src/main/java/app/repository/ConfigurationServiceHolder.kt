/*
 * Holds one ConfigurationService, which UpdateInfoCall reads to fetch update info.
 */
package app.repository

import com.lorriro.smart.webservice.configuration.ConfigurationService

class ConfigurationServiceHolder(
    val configurationService: ConfigurationService
)
