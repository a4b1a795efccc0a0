/*
 * Carries a nullable list of strings and a nullable token, and picks one of two Status constants
 * by whether the token is null.
 */
package app.result

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status
import kotlin.jvm.internal.y_2
import safeparcel.SafeParcelableBase

class ListResult(items: ArrayList<String>?, token: String?) : SafeParcelableBase(), Result {
    @JvmField
    val items: List<String>? = items
    @JvmField
    val token: String? = token
    
    override fun getStatus(): Status {
        return if (token == null) {
            Status.y
        } else {
            Status.e
        }
    }
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes items as field 1 and token as field 2, between the b1 and i1 calls; the value
        // from b1 is handed back to i1.
        val start = y_2.b1(dest, 20293)
        y_2.W0(dest, 1, items)
        y_2.V0(dest, 2, token)
        y_2.i1(dest, start)
    }
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListResult> = ListResultCreator()
    }
}
