/*
 * Wraps a single non-empty token string as an AuthCredential; copy builds a new instance from it,
 * and writeToParcel writes it as field 1.
 */
package credential

import android.os.Parcel
import android.os.Parcelable
import checks.Checks
import kotlin.jvm.internal.y_2

class TokenCredential(token: String) : AuthCredential() {

    val token: String

    override fun copy(): AuthCredential {
        return TokenCredential(token)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val pos:Int = y_2.b1(out, 20293)
        y_2.V0(out, 1, token)
        y_2.i1(out, pos)
    }

    /**
     * Runs at construction even though it is declared after the methods; token is assigned only
     * after checkNotEmpty.
     */
    init {
        Checks.checkNotEmpty(token)
        this.token = token
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenCredential> = TokenCredentialCreator()
    }
}
