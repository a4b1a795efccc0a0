/*
 * Exposes the nous service as a public property so continuations can reach it.
 */
package app.repository

import com.lorriro.smart.webservice.nous.NousService

class NousRepository(
    val nousService: NousService,
)
