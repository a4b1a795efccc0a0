package app.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the two constructor properties.
 */
@Parcelize
data class VgApiUpdateInfo(val apiId: Int, val lastUpdatedTime: String) : Parcelable
