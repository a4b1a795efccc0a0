/*
 * Holds a version number and one nullable payload. It writes them as fields 1 and 2 and passes
 * flags through to the payload write.
 */
package app.result

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.internal.y_2
import payload.PayloadData
import safeparcel.SafeParcelableBase

class PayloadResult(
    @JvmField val version: Int,
    @JvmField val payload: PayloadData?
) : SafeParcelableBase() {
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = y_2.b1(dest, 20293)
        y_2.R0(dest, 1, version)
        y_2.U0(dest, 2, payload, flags)
        y_2.i1(dest, start)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PayloadResult> = PayloadResultCreator()
    }
}
