package android.support.v4.media

import app.hashing.HashCombiner
import app.state2.ManufactureState
import java.nio.charset.Charset

/**
 * R8-merged helpers of [AppUtils] that nothing calls and whose parameter types stand nowhere (HashCombiner,
 * ManufactureState.encryptPayload), moved here verbatim; this file stays out of the build.
 */
object AppUtilsLibrary {
        /**
         * The three inputs are summed before combine, wrapping on overflow. The multiplier is
         * added to the combined hash, not multiplied with it.
         */
        @JvmStatic
        fun computeWithHash(count: Int, hash1: Int, hash2: Int, combine: HashCombiner, base: Int, multiplier: Int): Int {
            val combinedHash = combine.combine(count + hash1 + hash2, base)
            return multiplier + combinedHash
        }

        @JvmStatic
        fun encodeBytesWith(
            endpointId: String,
            charsetUTF8: Charset,
            manufactureState: String,
            receiveFilePayload: ManufactureState
        ): String {
            // The text is turned into bytes with the given charset before encryption, so the same
            // text under another charset yields different input bytes.
            val bytes = endpointId.toByteArray(charsetUTF8)
            return receiveFilePayload.encryptPayload(bytes)
        }

}
