/*
 * Lets an API id and its last update time be passed between Android components in a Parcel.
 */
package app.data

import android.os.Parcelable
import android.os.Parcel

/**
 * Parcelable through the two constructor properties, written and read in order.
 */
data class VgApiUpdateInfo(val apiId: Int, val lastUpdatedTime: String) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Writes the id before the time, and createFromParcel reads them in that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(apiId)
        dest.writeString(lastUpdatedTime)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VgApiUpdateInfo> {
            // A null time string read from the parcel throws NullPointerException.
            override fun createFromParcel(source: Parcel): VgApiUpdateInfo =
                VgApiUpdateInfo(source.readInt(), source.readString()!!)

            override fun newArray(size: Int): Array<VgApiUpdateInfo?> = arrayOfNulls(size)
        }
    }
}
