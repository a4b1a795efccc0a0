/*
 * Bundles the context, product and optional collaborators needed to set up communication with a
 * product. Only context and myProduct are required, and everything else defaults to null, false or
 * 2. Several fields are var, so holders can fill in repositories, Gson or encryption settings
 * after construction.
 */
package app.communication

import android.content.Context
import app.ble.VgBleDevice
import app.data.MyProduct
import app.network.ApiUtil
import app.repository.NousRepository
import app.repository.OtaUpdateDataSource
import app.repository.VeranoDataSource
import com.google.gson.Gson

data class CommunicationArgs @JvmOverloads constructor(
    val context: Context,
    val myProduct: MyProduct,
    val vgBleDevice: VgBleDevice? = null,
    // Defaults to the second declared response data type
    var mode: Int = 2,
    var nousRepository: NousRepository? = null,
    var veranoDataRepository: VeranoDataSource? = null,
    var apiUtil: ApiUtil? = null,
    var gson: Gson? = null,

    var skipEncryption: Boolean = false,

    val ipAddress: String? = null,
    val port: String? = null,

    var otaUpdateRepository: OtaUpdateDataSource? = null,
)
