/*
 * Holds a version number and two nullable nested objects. It writes them as fields 1 to 3 and
 * passes flags through to both nested writes. It offers no status.
 */
package app.result

import android.os.Parcel
import android.os.Parcelable
import detail.ResultDetail
import kotlin.jvm.internal.y_2
import payload.PayloadExtra
import safeparcel.SafeParcelableBase

class PairResult(
    @JvmField val version: Int,
    @JvmField val first: ResultDetail?,
    @JvmField val second: PayloadExtra?
) : SafeParcelableBase() {
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val start = y_2.b1(dest, 20293)
        y_2.R0(dest, 1, version)
        y_2.U0(dest, 2, first, flags)
        y_2.U0(dest, 3, second, flags)
        y_2.i1(dest, start)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PairResult> = PairResultCreator()
    }
}
