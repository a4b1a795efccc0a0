/*
 * Stores one object whose type depends on the constructor used, and each method casts that object
 * to the type it needs, so only methods that match the construction route work; any other call
 * fails with ClassCastException. For error correction, correctBytes picks codewords and passes
 * them to a nested instance whose decodeErrors computes syndromes, runs the Euclidean step, finds
 * error locations and applies Forney magnitudes in place. Other roles copy a stream into a file
 * with a pooled buffer, write a message to a stream, encode UPC-A through an EAN-13 writer, and
 * build sign-in requests. The companion functions send a sign-in response either to a failure
 * callback or on to startSignIn.
 */
package app.auth

import android.app.Activity
import android.content.Context
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.gg_2
import com.google.android.gms.internal.firebase_auth_api.kh_2
import com.google.android.gms.internal.firebase_auth_api.l0_2
import com.google.android.gms.internal.firebase_auth_api.lc_2
import com.google.android.gms.internal.firebase_auth_api.oc_2
import com.google.android.gms.internal.firebase_auth_api.v1_2
import com.google.android.gms.internal.firebase_auth_api.w0_2
import com.google.android.gms.internal.firebase_auth_api.w_2
import com.google.android.gms.internal.firebase_auth_api.zh_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.textfield.TextInputEditText
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONException
import org.json.JSONObject

class SignInHelper : x2.d_2<Any>, com.google.android.gms.internal.firebase_auth_api.m_2, lc_2,
    com.google.android.gms.internal.firebase_auth_api.a_2, Continuation<Any?, Any?>, ab.r_2, sj.n_2 {

    /**
     * The single piece of state; every method reads it through a cast, and nothing here reassigns
     * it after construction.
     */
    @JvmField
    val wrapped: Any?

    constructor(obj: Any?) {
        wrapped = obj
    }

    constructor(source: com.google.android.gms.internal.firebase_auth_api.p_2) {
        wrapped = source
    }

    @Throws(GeneralSecurityException::class)
    constructor(mac: oc_2) {
        // Construction fails before storing anything when this check returns false, so no instance
        // holds an unusable mac.
        if (!a0.l_2.W(2)) {
            throw GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.")
        }
        wrapped = mac
    }

    constructor(source: g7.b) {
        y6.q_2.j(source)
        wrapped = source
    }

    constructor(value: String) {
        y6.q_2.f(value)
        wrapped = value
    }

    constructor(source: c0.c) {
        // The argument is not kept; the instance wraps a new empty list.
        wrapped = ArrayList<Any?>()
    }

    constructor(activity: Activity) {
        wrapped = activity
    }

    constructor(ignored: Int) {
        // The wrapped counter starts at zero.
        wrapped = AtomicInteger(0)
    }

    // 16 wraps a decoder over the field hb.a_2.o, 17 an ob.j_2 writer, anything else a queue
    constructor(kind: Int, ignored: Int) {
        wrapped = when (kind) {
            // correctBytes casts wrapped to SignInHelper, so it works only on an instance built
            // with kind 16, and the nested instance's decodeErrors then casts its own wrapped
            // value to hb.a_2.
            16 -> SignInHelper(hb.a_2.o)
            17 -> ob.j_2()
            else -> ArrayDeque<Any?>()
        }
    }

    @Throws(IOException::class)
    override fun a(stream: ByteArrayInputStream): dk.a_2 {
        val keyParams = wrapped as dk.e_2
        // Reads just enough bytes to hold keyParams.b: a bit length of 255 or 256 gives (255+7)/8
        // = 32 and (256+7)/8 = 32 bytes, and 257 gives 33.
        val bytes = ByteArray((keyParams.b.bitLength() + 7) / 8)
        stream.read(bytes, 0, bytes.size)
        // Signum 1 makes the bytes an unsigned big-endian value, so a leading byte of 0x80 or
        // above still yields a positive y.
        val y = BigInteger(1, bytes)
        return dk.g_2(y, keyParams)
    }

    @Throws(ab.b::class)
    fun correctBytes(bytes: ByteArray, start: Int, dataCodewords: Int, ecCodewords: Int, mode: Int) {
        val codewords = dataCodewords + ecCodewords
        // Mode 0 corrects all codewords together, mode 1 the even and mode 2 the odd positions
        val divisor = if (mode == 0) 1 else 2
        // Example: 4 data and 6 ec codewords in mode 1 give 10 codewords and 5 ints; j = 0, 2, 4,
        // 6, 8 fill ints[0..4], and the decoder is given 3 ec codewords.
        val ints: IntArray = IntArray(codewords / divisor)
        for (j in 0 until codewords) {
            if (mode == 0 || j % 2 == mode - 1) {
                ints[j / divisor] = bytes[j + start].toInt() and 0xFF
            }
        }
        try {
            (wrapped as SignInHelper).decodeErrors(ints, ecCodewords / divisor)
        } catch (e: hb.c) {
            throw ab.b.a()
        }
        // Only data positions are written back, so ec bytes keep their received values; in the
        // example above, mode 1 restores j = 0 and 2 from ints[0] and ints[1].
        for (j in 0 until dataCodewords) {
            if (mode == 0 || j % 2 == mode - 1) {
                bytes[j + start] = ints[j / divisor].toByte()
            }
        }
    }

    override fun d(obj: Any, file: File, options: x2.h_2): Boolean {

        // Copies the stream to the file in chunks and returns true on success or false on an
        // IOException; the buffer goes back to the pool in the finally block on either path.
        val data = obj as InputStream
        var os: OutputStream? = null
        val arrayPool = wrapped as a3.b
        val buffer: ByteArray = arrayPool.c(
            MIN_BUFFER_SIZE,
            ByteArray::class.java
        )
        try {
            os = FileOutputStream(file)
            var readLen: Int
            while ((data.read(buffer).also { readLen = it }) != -1) {
                os.write(buffer, 0, readLen)
            }
            os.close()
            return true
        } catch (e: IOException) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "Failed to encode data onto the OutputStream", e)
            }
            return false
        } finally {
            // On success the stream was already closed at the end of the try block, so this second
            // close exists for the error path, and any failure from it is dropped.
            if (os != null) {
                try {
                    os.close()
                } catch (e: IOException) {
                    // Do nothing.
                }
            }
            arrayPool.put(buffer)
        }
    }

    /**
     * Corrects received in place; coefficient array size minus one serves as the degree here and
     * in the helpers below.
     */
    @Throws(hb.c::class)
    fun decodeErrors(received: IntArray, numEccCodewords: Int) {
        val gf = wrapped as hb.a_2
        val poly = hb.b(
            gf,
            received
        )
        val syndromeCoefficients =
            IntArray(numEccCodewords)
        // If every syndrome is zero the input is taken as error-free and left unchanged.
        var noError = true
        for (i in 0 until numEccCodewords) {
            val eval: Int = poly.b(gf.a_5[gf.g + i])
            syndromeCoefficients[syndromeCoefficients.size - 1 - i] = eval
            if (eval != 0) {
                noError = false
            }
        }
        if (noError) {
            return
        }
        val syndrome = hb.b(
            gf,
            syndromeCoefficients
        )
        val sigmaOmega: Array<hb.b> = runEuclideanAlgorithm(
            gf.a(numEccCodewords, 1), syndrome, numEccCodewords
        )
        val sigma: hb.b = sigmaOmega[0]
        val omega: hb.b = sigmaOmega[1]
        val errorLocations: IntArray = findErrorLocations(sigma)
        val errorMagnitudes: IntArray = findErrorMagnitudes(omega, errorLocations)
        for (i in errorLocations.indices) {
            val location = errorLocations[i]
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // Positions count from the end of received: with 10 codewords and gf.b[location] equal
            // to 3, position 6 is corrected. A negative result raises hb.c instead of writing out
            // of range.
            val position: Int = received.size - 1 - gf.b[location]
            if (position < 0) {
                throw hb.c("Bad error location")
            }
            received[position] = received[position] xor errorMagnitudes[i]
        }
    }

    @Throws(hb.c::class)
    private fun runEuclideanAlgorithm(
        a: hb.b,
        b: hb.b,
        R: Int
    ): Array<hb.b> {
        // Assume a's degree is >= b's
        var a = a
        var b = b
        // Swaps the inputs when needed so that rLast starts as the one of higher or equal degree.
        if (a.b.size - 1 < b.b.size - 1) {
            val temp = a
            a = b
            b = temp
        }
        val gf = wrapped as hb.a_2
        var rLast = a
        var r = b
        var tLast = gf.c
        var t = gf.d

        // Run Euclidean algorithm until r's degree is less than R/2
        while (r.b.size - 1 >= R / 2) {
            val rLastLast = rLast
            val tLastLast = tLast
            rLast = r
            tLast = t

            // Divide rLastLast by rLast, with quotient in q and remainder in r
            if (rLast.d()) {
                // Oops, Euclidean algorithm already terminated?
                throw hb.c("r_{i-1} was zero")
            }
            r = rLastLast
            var q: hb.b = gf.c
            val denominatorLeadingTerm: Int = rLast.c(rLast.b.size - 1)
            val dltInverse: Int = gf.b(denominatorLeadingTerm)
            // Long division: each pass cancels r's leading term with a scaled shift of rLast and
            // adds the matching term to q, so r's degree keeps falling until it is below rLast's.
            while (r.b.size - 1 >= rLast.b.size - 1 && !r.d()) {
                val degreeDiff: Int = r.b.size - 1 - (rLast.b.size - 1)
                val scale: Int = gf.c(r.c(r.b.size - 1), dltInverse)
                q = q.a(gf.a(degreeDiff, scale))
                r = r.a(rLast.g(degreeDiff, scale))
            }

            // t follows the same recurrence as r, so at the end t serves as sigma and r as omega.
            t = q.f(tLast).a(tLastLast)
            if (r.b.size - 1 >= rLast.b.size - 1) {
                throw IllegalStateException("Division algorithm failed to reduce polynomial?")
            }
        }
        val sigmaTildeAtZero: Int = t.c(0)
        if (sigmaTildeAtZero == 0) {
            throw hb.c("sigmaTilde(0) was zero")
        }
        // Both results are scaled by the same value taken from t's constant term, which is why a
        // zero constant term is rejected just above.
        val inverse: Int = gf.b(sigmaTildeAtZero)
        val sigma: hb.b = t.e(inverse)
        val omega: hb.b = r.e(inverse)
        return arrayOf(sigma, omega)
    }

    @Throws(hb.c::class)
    private fun findErrorLocations(errorLocator: hb.b): IntArray {
        val gf = wrapped as hb.a_2
        val numErrors: Int = errorLocator.b.size - 1
        // With exactly one error the locator's coefficient at index 1 is returned directly,
        // without scanning.
        if (numErrors == 1) { // shortcut
            return intArrayOf(errorLocator.c(1))
        }
        val result = IntArray(numErrors)
        var e = 0
        var i = 1
        // Tests each i from 1 up to gf.e, records gf.b(i) for every i where the locator evaluates
        // to zero, and stops once numErrors of them are found.
        while (i < gf.e && e < numErrors) {
            if (errorLocator.b(i) == 0) {
                result[e] = gf.b(i)
                e++
            }
            i++
        }
        // If fewer locations are found than the degree claims, the locator is treated as
        // inconsistent and the decode fails.
        if (e != numErrors) {
            throw hb.c("Error locator degree does not match number of roots")
        }
        return result
    }

    private fun findErrorMagnitudes(
        errorEvaluator: hb.b,
        errorLocations: IntArray
    ): IntArray {
        val gf = wrapped as hb.a_2

        // This is directly applying Forney's Formula
        val s: Int = errorLocations.size
        val result = IntArray(s)
        for (i in 0 until s) {
            val xiInverse: Int = gf.b(errorLocations[i])
            var denominator = 1
            for (j in 0 until s) {
                if (i != j) {
                    val term: Int = gf.c(errorLocations[j], xiInverse)
                    // 1 + term, addition in the field flips the lowest bit
                    val termPlus1 = if ((term and 1) == 0) term or 1 else term and 1.inv()
                    denominator = gf.c(denominator, termPlus1)
                }
            }
            result[i] = gf.c(errorEvaluator.b(xiInverse), gf.b(denominator))
            // When gf.g is nonzero each magnitude gets one more multiplication by the inverse of
            // its location.
            if (gf.g != 0) {
                result[i] = gf.c(result[i], xiInverse)
            }
        }
        return result
    }

    override fun b(binaryBitmap: g3.b, string: CharSequence): Iterator<*>? {
        return kh_2(
            this,
            binaryBitmap,
            string
        )
    }

    fun signInWithToken(
        s: String,
        v: com.google.android.gms.internal.firebase_auth_api.v_2
    ) {
        y6.q_2.f(s)
        // If the parsed l0 passes F(), it goes straight to v.f and no request is made; otherwise
        // l0.a is wrapped in g3.b and sent through wrapped's c.
        val l0 = l0_2.D(s)
        if (l0.F()) {
            v.f(l0)
            return
        }
        val a = l0.a
        val lc = g3.b(a)
        (wrapped as w_2).c(lc, m2.t(v))
    }

    fun startSignIn(
        credential: l0_2,
        userProvidedEmail: String?,
        associationEmail: String?,
        shouldXfaUpgrade: Boolean?,
        user: v9.i0_2?,
        esptouchTask: x3.b?,
        v: com.google.android.gms.internal.firebase_auth_api.v_2?
    ) {
        y6.q_2.j(v)

        y6.q_2.j(esptouchTask)
        val authCredential = credential.b
        // The credential's b is wrapped in a new SignInHelper that is sent as the request, and the
        // remaining arguments go into the zh_2 that goes with it.
        val sk = SignInHelper(authCredential)
        (wrapped as w_2).d(
            sk, zh_2(
                esptouchTask,
                v,
                credential,
                user,
                shouldXfaUpgrade,
                associationEmail,
                userProvidedEmail
            )
        )
    }

    @Throws(IOException::class)
    fun writeTo(message: gg_2) {
        try {

            val out: OutputStream = wrapped as OutputStream
            val size: Int = message.zzs()
            // The output buffer is capped at 4096: a 100-byte message gets a 100-byte buffer, and
            // a 10000-byte message gets 4096.
            val bufferSize =
                if (size > 4096) 4096 else size
            val output = v1_2(out, bufferSize)
            message.i(output)
            // Bytes still held by output (f above zero) are pushed out with F before the stream is
            // closed.
            if (output.f > 0) {
                output.F()
            }
        } finally {
            (wrapped as OutputStream).close()
        }
    }

    override fun l(
        contents: String?,
        format: ab.a_2?,
        hints: EnumMap<*, *>?
    ): fb.b {
        if (format !== ab.a_2.UPC_A) {
            throw java.lang.IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        val writer = wrapped as ob.j_2
        // A UPC-A code is an EAN-13 code with a leading zero, so "036000291452" is encoded as
        // "0036000291452".
        val ean13Encoding = "0$contents"
        return writer.l(
            ean13Encoding,
            ab.a_2.EAN_13,
            hints
        )
    }

    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Any? {
        val helper = wrapped as w9.s_2

        return if (!task.isSuccessful) {
            val ex = task.exception!!
            y6.q_2.j(ex)
            Log.e(
                "RecaptchaCallWrapper",
                "Failed to get Recaptcha token, error - " + ex.message + "\n\n Failing open with a fake token."
            )
            helper.a("NO_RECAPTCHA")
        } else {
            // On success the task result is cast to String and passed to helper.a, whose value
            // becomes this continuation's result.
            helper.a(task.result as String?)
        }
    }

    @Throws(JSONException::class)
    override fun zza(): String {
        val json = JSONObject()
        // Produces a one-field JSON object, for example {"idToken":"abc"} when wrapped is "abc".
        json.put("idToken", wrapped as String?)
        return json.toString()
    }

    companion object {
        private const val TAG = "StreamEncoder"
        private const val MIN_BUFFER_SIZE = (64 * 1024)

        @JvmStatic
        fun showSoftKeyboard(input: TextInputEditText, activity: FragmentActivity) {
            // Focus is requested first so that the view is focused when showSoftInput is called;
            // flag 0 passes no extra options.
            input.requestFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(input, 0)
        }

        @JvmStatic
        fun sendSignInResult(
            signInHelper: SignInHelper,
            it: x3.b?,
            s: com.google.android.gms.internal.firebase_auth_api.v_2?,
            emObj: l0_2,
            impersonateManager: Boolean?,
            authorizedEmail: String?
        ) {
            // Passes null for both the user-provided email and the user, and authorizedEmail as
            // the association email.
            return signInHelper.startSignIn(emObj, null, authorizedEmail, impersonateManager, null, it, s)
        }

        @JvmStatic
        fun handleSignInResponse(
            signInHelper: SignInHelper,
            response: w0_2?,
            it: x3.b?,
            s: com.google.android.gms.internal.firebase_auth_api.v_2?
        ) {
            // A response with a set or a non-empty Z is treated as a failure and reported through
            // it.b; any other response starts a new sign-in with a Bearer credential built from
            // its fields. A null response or null it throws NullPointerException.
            if (response!!.a || !TextUtils.isEmpty(response.Z)) {
                val b = response.a()
                val message: String? = response.e
                val phoneNumber: String? = response.R0
                var status: Status? = null
                // When a is set the failure carries status code 17012; otherwise the status is
                // derived from Z.
                if (response.a) {
                    status =
                        Status(
                            17012,
                            null,
                            null,
                            null
                        )
                } else {
                    status = w9.h_2.a(response.Z)
                }
                val result = f0.a_2(status, b, message, phoneNumber)

                // A RemoteException while delivering the result is logged through it.c and not
                // rethrown.
                try {
                    (it!!.b as com.google.android.gms.internal.firebase_auth_api.c).d(result)
                } catch (ex: RemoteException) {
                    (it!!.c as b7.a_2)
                        .b(
                            "RemoteException when sending failure result with credential",
                            ex
                        )
                }
            } else {
                // Fields q, f and x become the user-provided email, association email and upgrade
                // flag, and a() is used as the user.
                return signInHelper.startSignIn(
                    l0_2(
                        response.c,
                        response.b,
                        response.d, "Bearer"
                    ),
                    response.q,
                    response.f,
                    response.x,
                    response.a(),
                    it,
                    s
                )
            }
        }
    }
}
