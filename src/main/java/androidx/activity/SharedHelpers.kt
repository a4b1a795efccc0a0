/*
 * Collects static helpers: small arithmetic and view shortcuts, lookup tables that turn 1-based
 * positions into names, flags or ints, and parsers that turn names back into positions. Tables and
 * parsers pair up by value, so u(A(name)) returns the name for each of the four letters,
 * s(y(name)) does so for each of the six names, and t(z(name)) does so for both of its names; i
 * gives the lowercase spelling of what t gives. As an OkHttp logger, an instance forwards each log
 * line to Logger2.debug under one fixed tag.
 */
package androidx.activity

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import app.logging.Logger2
import okhttp3.logging.HttpLoggingInterceptor

// Shared helper functions; as a logger it forwards OkHttp log lines.
class SharedHelpers : HttpLoggingInterceptor.Logger {

    companion object {

        /**
         * Linear remap from a range starting at oldMin to one starting at newMin: k(15, 10, 2,
         * 100) = 100 + 5 * 2 = 110.
         */
        @JvmStatic
        public inline fun k(value: Float, oldMin: Float, scale: Float, newMin: Float): Float =
            newMin + (value - oldMin) * scale

        /**
         * Integer variant that divides by oldMin instead of shifting by it: l(7, 3, 2, 10) = 10 +
         * 21 / 2 = 20, with the division truncating toward zero; an oldMin of 0 throws
         * ArithmeticException.
         */
        @JvmStatic
        public inline fun l(value: Int, scale: Int, oldMin: Int, newMin: Int): Int =
            newMin + (value * scale) / oldMin

        /**
         * Uses the RecyclerView's context; per LayoutInflater, a non-null root with attachToRoot
         * true makes the call return root instead of the inflated view.
         */
        @JvmStatic
        public inline fun m(parent: RecyclerView, paramName: String?, layout: Int, root: RecyclerView?, attachToRoot: Boolean): View =
            LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot)

        @JvmStatic
        public inline fun trimmedText(editText: TextInputEditText): String =
            editText.getText().toString().trim()

        /**
         * String concatenation turns a null value or suffix into the text "null".
         */
        @JvmStatic
        public inline fun o(prefix: String, value: Any?, suffix: String?): String =
            prefix + value + suffix

        @JvmStatic
        public inline fun putIntAndSend(bundle: Bundle, key: String?, value: Int, msg: Message, extras: Bundle) {
            // The int goes into bundle while msg receives extras, so the target sees the int only
            // when both arguments are the same Bundle; sendToTarget needs msg to have a target
            // Handler.
            bundle.putInt(key, value)
            msg.setData(extras)
            msg.sendToTarget()
        }

        @JvmStatic
        public inline fun q(value: Any?) {
            // Returns normally only for null; every non-null value throws ClassCastException.
            if (value != null) {
                throw ClassCastException()
            }
        }

        // The int arguments below are 1-based positions; other values give "null" or throw.
        @JvmStatic
        public fun x(value: Int): String = when (value) {
            1 -> "INTEGER"
            2 -> "STRING"
            else -> "null"
        }

        @JvmStatic
        public fun w(value: Int): String = when (value) {
            1 -> "ATTEMPT_MIGRATION"
            2 -> "NOT_GENERATED"
            3 -> "UNREGISTERED"
            4 -> "REGISTERED"
            5 -> "REGISTER_ERROR"
            else -> "null"
        }

        @JvmStatic
        public fun v(value: Int): String = when (value) {
            1 -> "WRITING"
            2 -> "FAILED"
            3 -> "SUCCESS"
            else -> "null"
        }

        @JvmStatic
        public fun u(value: Int): String = when (value) {
            // Unlike x, w and v, an out-of-range value here throws NullPointerException instead of
            // returning "null", as it also does in t, s, r, i, j, h and the Boolean tables.
            1 -> "L"
            2 -> "M"
            3 -> "Q"
            4 -> "H"
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun t(value: Int): String = when (value) {
            1 -> "FACEBOOK"
            2 -> "INSTAGRAM"
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun s(value: Int): String = when (value) {
            1 -> "NATIVE_WITH_FALLBACK"
            2 -> "NATIVE_ONLY"
            3 -> "KATANA_ONLY"
            4 -> "WEB_ONLY"
            5 -> "DIALOG_ONLY"
            6 -> "DEVICE_AUTH"
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun r(value: Int): String = when (value) {
            1 -> "UNKNOWN_KEYMATERIAL"
            2 -> "SYMMETRIC"
            3 -> "ASYMMETRIC_PRIVATE"
            4 -> "ASYMMETRIC_PUBLIC"
            5 -> "REMOTE"
            6 -> "UNRECOGNIZED"
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun i(value: Int): String = when (value) {
            1 -> "facebook"
            2 -> "instagram"
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun c(value: Int): Boolean = when (value) {
            // True only at position 6; 0 or 7 throws NullPointerException.
            1 -> false
            2 -> false
            3 -> false
            4 -> false
            5 -> false
            6 -> true
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun g(value: Int): Boolean = when (value) {
            // g and b return the same value for every position 1..6.
            1 -> true
            2 -> false
            3 -> false
            4 -> true
            5 -> true
            6 -> false
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun f(value: Int): Boolean = when (value) {
            1 -> true
            2 -> true
            3 -> true
            4 -> false
            5 -> true
            6 -> false
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun e(value: Int): Boolean = when (value) {
            1 -> true
            2 -> true
            3 -> false
            4 -> false
            5 -> true
            6 -> false
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun d(value: Int): Boolean = when (value) {
            // The true sets nest: d is true at 1 and 2, e adds 5, and f adds 3.
            1 -> true
            2 -> true
            3 -> false
            4 -> false
            5 -> false
            6 -> false
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun b(value: Int): Boolean = when (value) {
            1 -> true
            2 -> false
            3 -> false
            4 -> true
            5 -> true
            6 -> false
            else -> throw NullPointerException()
        }

        // Parses a constant name to its 1-based position.
        @JvmStatic
        public fun z(value: String?): Int {
            // Matching is exact and case-sensitive, so the lowercase "facebook" that i returns
            // throws IllegalArgumentException here.
            if (value == null) {
                throw NullPointerException("Name is null")
            }
            return when (value) {
                "FACEBOOK" -> 1
                "INSTAGRAM" -> 2
                else -> throw IllegalArgumentException("No enum constant com.facebook.login.LoginTargetApp.$value")
            }
        }

        @JvmStatic
        public fun y(value: String?): Int {
            if (value == null) {
                throw NullPointerException("Name is null")
            }
            // Returns 1..6, the domain shared by s, j and the six Boolean tables.
            return when (value) {
                "NATIVE_WITH_FALLBACK" -> 1
                "NATIVE_ONLY" -> 2
                "KATANA_ONLY" -> 3
                "WEB_ONLY" -> 4
                "DIALOG_ONLY" -> 5
                "DEVICE_AUTH" -> 6
                else -> throw IllegalArgumentException("No enum constant com.facebook.login.LoginBehavior.$value")
            }
        }

        @JvmStatic
        public fun A(value: String?): Int {
            if (value == null) {
                throw NullPointerException("Name is null")
            }
            // Returns 1..4, the positions u and h accept; A("M") = 2 and h(2) = 0.
            return when (value) {
                "L" -> 1
                "M" -> 2
                "Q" -> 3
                "H" -> 4
                else -> throw IllegalArgumentException("No enum constant com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.$value")
            }
        }

        @JvmStatic
        public fun j(value: Int): Int = when (value) {
            // Shifts positions 1..5 down to 0..4 and maps 6 to -1, so j(3) = 2.
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> -1
            else -> throw NullPointerException()
        }

        @JvmStatic
        public fun h(value: Int): Int = when (value) {
            // Each result equals b[p - 1] - 1 for position p: h(3) = b[2] - 1 = 4 - 1 = 3.
            1 -> 1
            2 -> 0
            3 -> 3
            4 -> 2
            else -> throw NullPointerException()
        }

        /**
         * Positions 1..4 with each adjacent pair swapped, so b[0] = 2 and b[3] = 3; h gives the
         * same pairing shifted to 0-based.
         */
        @JvmField
        val b: IntArray = intArrayOf(2, 1, 4, 3)
    }

    override fun log(message: String) {
        Logger2.debug("Retrofit Log", message)
    }
}
