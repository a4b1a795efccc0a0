/*
 * Maps small integer codes to fixed name strings and back, and adds a few one-line string, hash
 * and arithmetic helpers, all as companion functions that Java can call statically through
 * @JvmStatic. The class itself serves as an OkHttp HttpLoggingInterceptor.Logger and forwards each
 * line to Logger2 at debug level. Codes are 1-based throughout. getChangeStateName through
 * getMessageTypeName return the literal text "null" for an unknown code, while the result, option
 * and model lookups throw instead. The helpers share no state, so they can be called in any order.
 */
package android.support.v4.media

import app.logging.Logger2
import java.util.HashMap
import okhttp3.logging.HttpLoggingInterceptor

class AppUtils : HttpLoggingInterceptor.Logger {

    /**
     * The interceptor calls this once per log line, and every line goes under the fixed tag
     * "Retrofit Log".
     */
    override fun log(message: String) {
        Logger2.debug("Retrofit Log", message)
    }

    companion object {

        @JvmStatic
        fun getChangeStateName(state: Int): String {
            // Codes start at 1, so 0 or any unlisted value gives the four-letter string "null",
            // not a Kotlin null.
            return when (state) {
                1 -> "NONE"
                2 -> "ADDING"
                3 -> "REMOVING"
                else -> "null"
            }
        }

        @JvmStatic
        fun getConstraintAnchorName(type: Int): String {
            // Eight codes, 1 through 8; for example, 4 gives "LEFT" and 9 gives "null".
            return when (type) {
                1 -> "UNKNOWN"
                2 -> "HORIZONTAL_DIMENSION"
                3 -> "VERTICAL_DIMENSION"
                4 -> "LEFT"
                5 -> "RIGHT"
                6 -> "TOP"
                7 -> "BOTTOM"
                8 -> "BASELINE"
                else -> "null"
            }
        }

        @JvmStatic
        fun getStatusName(status: Int): String {
            return when (status) {
                1 -> "OK"
                2 -> "BAD_CONFIG"
                else -> "null"
            }
        }

        @JvmStatic
        fun getMessageTypeName(messageType: Int): String {
            return when (messageType) {
                1 -> "INITIALIZE"
                2 -> "SWITCH_TO_SOURCE_SERVICE"
                3 -> "DECODE_DATA"
                else -> "null"
            }
        }

        @JvmStatic
        fun parseResultCode(name: String?): Int {
            // This is the inverse of toUpperResult: "CANCEL" gives 2, and toUpperResult(2) gives
            // "CANCEL" back. Matching is exact and case-sensitive, so "cancel" throws
            // IllegalArgumentException, while a null name throws NullPointerException with its own
            // message.
            return if (name == null) {
                throw NullPointerException("Name is null")
            } else {
                when {
                    (name == "SUCCESS") -> 1
                    (name == "CANCEL") -> 2
                    (name == "ERROR") -> 3
                    else -> throw IllegalArgumentException("No enum constant com.facebook.login.LoginClient.Result.Code.${name}")
                }
            }
        }

        @JvmStatic
        fun toUpperResult(resultCode: Int): String {
            // Unlike the name lookups above, an unknown code here throws NullPointerException
            // instead of returning a string.
            return when (resultCode) {
                1 -> "SUCCESS"
                2 -> "CANCEL"
                3 -> "ERROR"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun getDataProcessingOptionKey(resultCode: Int): String {
            // Uses the same 1..3 codes as toUpperResult and getResultString, so one code picks the
            // matching key; for example, 2 gives "data_processing_options_country".
            return when (resultCode) {
                1 -> "data_processing_options"
                2 -> "data_processing_options_country"
                3 -> "data_processing_options_state"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun getResultString(resultCode: Int): String {
            // Lower-case counterpart of toUpperResult: code 3 gives "error" here and "ERROR"
            // there.
            return when (resultCode) {
                1 -> "success"
                2 -> "cancel"
                3 -> "error"
                else -> throw NullPointerException()
            }
        }

        @JvmStatic
        fun appendBoolAndChar(builder: java.lang.StringBuilder, boolean: Boolean, char: Char): String {
            // Appends to the caller's builder, so the builder is changed as well as read. A
            // builder holding "x" with true and '!' returns "xtrue!".
            builder.append(boolean)
            builder.append(char)
            return builder.toString()
        }

        @JvmStatic
        fun multiplyAddLongs(a: Long, b: Long, c: Long, d: Long): Long {
            // Multiplication binds first, so 2, 3, 4, 5 gives 6 + 4 + 5 = 15. Overflow wraps as in
            // ordinary Long arithmetic.
            return a * b + c + d
        }

        @JvmStatic
        fun combineFloatHash(value: Float, result: Int, prime: Int): Int {
            // One step of a running hash: the previous result is added before multiplying. A value
            // hash of 10 with result 1 and prime 31 gives 341. Int overflow wraps.
            return (value.hashCode() + result) * prime
        }

        @JvmStatic
        fun hashStringCombine(value: String, result: Int, prime: Int): Int {
            // The same step as combineFloatHash, using the string's hashCode.
            return (value.hashCode() + result) * prime
        }

        @JvmStatic
        fun newBuilderWith(id1: String, id2: String): StringBuilder {
            return java.lang.StringBuilder().append(id1).append(id2)
        }

        @JvmStatic
        fun failNull(callId: Any?) {
            throw NullPointerException()
        }

        @JvmStatic
        fun concatFourParts(acId: String, ducId: Int, serialNo: String, modelCode: Int): String {
            // Numbers are appended as decimal text with no separator, so "A", 7, "S", 12 gives
            // "A7S12".
            return java.lang.StringBuilder(acId)
                .append(ducId)
                .append(serialNo)
                .append(modelCode)
                .toString()
        }

        @JvmStatic
        fun concatThreeStrings(token: String, payload1: String, payload2: String): String {
            return token + payload1 + payload2
        }

        @JvmStatic
        fun putLongIntoMap(value: Long, map: HashMap<Char?, Long>, key: Char?, result: Char): Char? {
            // Stores value under key and replaces any earlier entry; a null key is accepted
            // because the map's key type is nullable. result is returned untouched.
            map.put(key, value)
            return result
        }

        @JvmStatic
        fun appendSubstring(
            payloadId: String,
            start: Int,
            end: Int,
            moduleWiseStatus: String,
            sb: java.lang.StringBuilder,
            separator: Char
        ) {
            // substring throws if start or end lies outside the string or start exceeds end, and
            // sb is then left unchanged. Otherwise the separator always follows the slice.
            payloadId.substring(start, end).let {
                sb.append(it)
            }
            sb.append(separator)
        }

        // type is a 1-based ordinal; 0 stands for a missing value
        @JvmStatic
        fun getModelName(type: Int): String {
            if (type == 0) {
                throw NullPointerException()
            }
            // Zero is rejected above, so type - 1 is never -1 here. Any type other than 1 or 2
            // throws NoWhenBranchMatchedException.
            return when (type - 1) {
                0 -> "integrity_detect"
                1 -> "app_event_pred"
                else -> throw NoWhenBranchMatchedException()
            }
        }

        @JvmStatic
        fun getModelConstant(type: Int): String {
            if (type == 0) {
                throw NullPointerException()
            }
            // Uses the same code mapping as getModelName but gives the constant-style name; 2
            // gives "MTML_APP_EVENT_PRED".
            return when (type - 1) {
                0 -> "MTML_INTEGRITY_DETECT"
                1 -> "MTML_APP_EVENT_PRED"
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }
}
