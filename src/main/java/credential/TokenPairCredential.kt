/*
 * Holds a provider id and token pair as an AuthCredential; copy rebuilds it from both fields,
 * writeToParcel writes them as fields 1 and 2, and CREATOR reads them back.
 */
package credential

import android.os.Parcel
import android.os.Parcelable
import checks.Checks
import kotlin.jvm.internal.y_2

class TokenPairCredential(providerId: String, token: String) : AuthCredential() {
    val providerId: String
    val token: String


    override fun copy(): AuthCredential {
        return TokenPairCredential(providerId, token)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val pos:Int = y_2.b1(out, 20293)
        y_2.V0(out, 1, providerId)
        y_2.V0(out, 2, token)
        y_2.i1(out, pos)
    }


    /**
     * Each value is checked before it is stored, so providerId is tested and set before token.
     */
    init {
        Checks.checkNotEmpty(providerId)
        this.providerId = providerId
        Checks.checkNotEmpty(token)
        this.token = token
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenPairCredential> = TokenPairCredentialCreator()
    }
}
