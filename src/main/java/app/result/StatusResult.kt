/*
 * Carries a version, an integer status code and an optional Intent, and maps the code to one of
 * two Status constants.
 */
package app.result

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status
import kotlin.jvm.internal.y_2
import safeparcel.SafeParcelableBase

class StatusResult(
    @JvmField val version: Int,
    @JvmField val statusCode: Int,
    @JvmField val resolution: Intent?
) : SafeParcelableBase(), Result {
    
    /**
     * Defaults to version 2, code 0 and no Intent, so getStatus gives Status.e.
     */
    constructor() : this(2, 0, null)
    
    override fun getStatus(): Status {
        // Only code 0 gives Status.e; every other value, negatives included, gives Status.y.
        return if (statusCode == 0) {
            Status.e
        } else {
            Status.y
        }
    }
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = y_2.b1(dest, 20293)
        y_2.R0(dest, 1, version)
        y_2.R0(dest, 2, statusCode)
        y_2.U0(dest, 3, resolution, flags)
        y_2.i1(dest, start)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatusResult> = StatusResultCreator()
    }
}
