/*
 * Holds a phone sign-in credential: either a session and SMS code or a temporary proof and phone
 * number, plus an autoVerify flag. clone and copy both rebuild from the same fields, so every copy
 * passes the constructor check again. writeToParcel writes the fields under numbers 1, 2, 4, 5 and
 * 6, and CREATOR supplies the creator.
 */
package credential

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import checks.Checks
import kotlin.jvm.internal.y_2

class PhoneAuthCredential(
    val sessionInfo: String?,
    val smsCode: String?,
    val temporaryProof: String?,
    val phoneNumber: String?,
    var autoVerify: Boolean
) : AuthCredential() , Cloneable {
    public override fun clone(): Any {
       return PhoneAuthCredential(sessionInfo,smsCode,temporaryProof,phoneNumber,autoVerify)
    }

    init {
        // TextUtils.isEmpty counts both null and "" as empty, so sessionInfo "a" with smsCode ""
        // passes only if temporaryProof and phoneNumber are both set.
        Checks.checkArgument(
            (!TextUtils.isEmpty(sessionInfo) && !TextUtils.isEmpty(smsCode))
                    || (!TextUtils.isEmpty(temporaryProof) && !TextUtils.isEmpty(phoneNumber)),
            "Cannot create PhoneAuthCredential without either " +
                    "sessionInfo + smsCode or temporary proof + phoneNumber."
        )
    }

    override fun copy(): AuthCredential {
        return PhoneAuthCredential(
            sessionInfo, smsCode, temporaryProof, phoneNumber, autoVerify
        )
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        val pos:Int = y_2.b1(out, 20293)
        y_2.V0(out, 1, sessionInfo)
        y_2.V0(out, 2, smsCode)
        y_2.V0(out, 4, temporaryProof)
        y_2.K0(out, 5, autoVerify)
        y_2.V0(out, 6, phoneNumber)
        y_2.i1(out, pos)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneAuthCredential> = PhoneAuthCredentialCreator()
    }
}
