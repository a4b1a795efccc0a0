/*
 * Exposes the support service publicly for the support continuations to call.
 */
package app.repository

import com.lorriro.smart.webservice.support.SupportService

class SupportRepository(
    val supportService: SupportService,
)
