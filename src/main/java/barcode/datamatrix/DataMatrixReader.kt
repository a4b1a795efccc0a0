/*
 * Decodes a Data Matrix symbol from a binary bitmap in one of two ways. When the PURE_BARCODE hint
 * is present it samples an already cropped, upright image; otherwise it locates the symbol's four
 * corners. In the located path, the two edges crossing the fewest colour changes are taken as the
 * solid L, its three ends are ordered to fix orientation, and the remaining corner becomes
 * top-right. Transition counts along the top and right edges size the grid, top-right is pushed
 * outward by about one module, and the grid is resampled and passed to decoder.m, whose text, raw
 * bytes and optional metadata go into the returned Result.
 */
package barcode.datamatrix

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.NotFoundException
import com.google.zxing.Reader
import com.google.zxing.Result
import com.google.zxing.ResultMetadataType
import com.google.zxing.ResultPoint
import com.google.zxing.common.BitMatrix
import com.google.zxing.common.DecoderResult
import com.google.zxing.datamatrix.detector.Detector
import m2.t
import java.util.Collections
import kotlin.jvm.internal.y_2
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class DataMatrixReader : Reader {
    /**
     * Created with the reader and used by both decode paths of every call.
     */
    @JvmField
    val decoder = t(10)

    @Throws(NotFoundException::class, ChecksumException::class, FormatException::class)
    override fun decode(image: BinaryBitmap, hints: Map<DecodeHintType, *>?): Result {
        var decoded: DecoderResult
        val points: Array<ResultPoint?>
        // Only the hint's presence is checked; its value is ignored.
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            val bits = extractPureBits(image.blackMatrix)
            decoded = decoder.m(bits)
            points = EMPTY_POINTS
        } else {
            val bits = image.blackMatrix
            val detector = Detector(bits)
            // The four points are paired as A-B, A-C, B-D and C-D, which treats A and D as
            // opposite corners, and B and C as opposite corners.
            val cornerPoints = detector.rectangleDetector.detect()
            val pointA = cornerPoints[0]
            val pointB = cornerPoints[1]
            val pointC = cornerPoints[2]
            val pointD = cornerPoints[3]

            // The two sides with the fewest transitions form the solid "L" of the code
            val transitions = ArrayList<Detector.ResultPointsAndTransitions>(4)
            transitions.add(detector.transitionsBetween(pointA, pointB))
            transitions.add(detector.transitionsBetween(pointA, pointC))
            transitions.add(detector.transitionsBetween(pointB, pointD))
            transitions.add(detector.transitionsBetween(pointC, pointD))
            Collections.sort(transitions, Detector.ResultPointsAndTransitionsComparator())
            val lSideOne = transitions[0]
            val lSideTwo = transitions[1]

            // Each L side adds one to both of its ends, so the vertex shared by the two sides
            // reaches 2. For sides A-B and A-C the counts are A 2, B 1, C 1.
            val pointCount = HashMap<ResultPoint, Int>()
            Detector.increment(pointCount, lSideOne.from)
            Detector.increment(pointCount, lSideOne.to)
            Detector.increment(pointCount, lSideTwo.from)
            Detector.increment(pointCount, lSideTwo.to)

            var firstCorner: ResultPoint? = null
            var sharedCorner: ResultPoint? = null
            var secondCorner: ResultPoint? = null
            // HashMap order is unspecified, so which end becomes firstCorner is arbitrary;
            // orderBestPatterns sorts them afterwards.
            for ((point, count) in pointCount) {
                if (count == 2) {
                    sharedCorner = point
                } else if (firstCorner == null) {
                    firstCorner = point
                } else {
                    secondCorner = point
                }
            }
            // When the two fewest-transition sides are opposite edges, no point reaches 2 and the
            // symbol is reported as not found.
            if (firstCorner == null || sharedCorner == null || secondCorner == null) {
                throw NotFoundException.getNotFoundInstance()
            }
            val corners = arrayOf<ResultPoint>(firstCorner, sharedCorner, secondCorner)
            // orderBestPatterns puts the corner opposite the longest distance in the middle and
            // orders the two ends by cross-product sign. As a result, the L's vertex lands at
            // index 1 as bottom-left.
            ResultPoint.orderBestPatterns(corners)
            val bottomRight = corners[0]
            val bottomLeft = corners[1]
            val topLeft = corners[2]

            // The corner that lies on neither "L" side is the top-right one
            var topRight: ResultPoint = pointA
            // pointA is kept when it is not an L end; otherwise the first of B, C and D that is
            // absent from the map is taken.
            if (pointCount.containsKey(pointA)) {
                topRight = if (!pointCount.containsKey(pointB)) {
                    pointB
                } else if (!pointCount.containsKey(pointC)) {
                    pointC
                } else {
                    pointD
                }
            }

            val transitionsTop = detector.transitionsBetween(topLeft, topRight)
            val transitionsRight = detector.transitionsBetween(bottomRight, topRight)
            val topCount = transitionsTop.transitions
            // Rounds the transition count up to even and adds 2, so 17 or 18 transitions both give
            // 20.
            val dimensionTop = (if ((topCount and 1) == 1) topCount + 1 else topCount) + 2
            val rightCount = transitionsRight.transitions
            val dimensionRight = (if ((rightCount and 1) == 1) rightCount + 1 else rightCount) + 2

            val topLeftY = topLeft.y
            val topLeftX = topLeft.x
            val topRightY = topRight.y
            val topRightX = topRight.x
            val bottomRightY = bottomRight.y
            val bottomRightX = bottomRight.x

            val sampled: BitMatrix
            // The symbol counts as square when each dimension is under 7/4 of the other. For
            // example, 20 and 34 pass (80 < 238, 136 < 140), while 20 and 36 fail (144 < 140 is
            // false).
            if (dimensionTop * 4 < dimensionRight * 7 && dimensionRight * 4 < dimensionTop * 7) {
                // Square symbol
                val dimension = min(dimensionRight, dimensionTop)
                val corrTop = y_2.p0(ResultPoint.distance(bottomLeft, bottomRight)).toFloat()
                val dimensionF = dimension.toFloat()
                val corr = corrTop / dimensionF
                val normTop = y_2.p0(ResultPoint.distance(topLeft, topRight)).toFloat()
                // candidate1 extends the top edge beyond topRight by the bottom edge's length
                // divided by the dimension, roughly one module.
                val candidate1 = ResultPoint(
                    (topRightX - topLeftX) / normTop * corr + topRightX,
                    corr * ((topRightY - topLeftY) / normTop) + topRightY
                )
                val corrRight = y_2.p0(ResultPoint.distance(bottomLeft, topLeft)).toFloat() / dimensionF
                val normRight = y_2.p0(ResultPoint.distance(bottomRight, topRight)).toFloat()
                // candidate2 extends the right edge beyond topRight by the left edge's length
                // divided by the dimension.
                val candidate2 = ResultPoint(
                    (topRightX - bottomRightX) / normRight * corrRight + topRightX,
                    corrRight * ((topRightY - bottomRightY) / normRight) + topRightY
                )
                // If neither candidate is valid, topRight is kept; if only one is valid, that one
                // is taken. If both are valid, the one whose top and right transition counts are
                // closer wins, with candidate1 taking a tie.
                var corrected: ResultPoint? = candidate2
                if (!detector.isValid(candidate1)) {
                    if (!detector.isValid(candidate2)) {
                        corrected = null
                    }
                } else if (detector.isValid(candidate2)) {
                    val diff1 = abs(
                        detector.transitionsBetween(topLeft, candidate1).transitions -
                            detector.transitionsBetween(bottomRight, candidate1).transitions
                    )
                    val diff2 = abs(
                        detector.transitionsBetween(topLeft, candidate2).transitions -
                            detector.transitionsBetween(bottomRight, candidate2).transitions
                    )
                    if (diff1 <= diff2) {
                        corrected = candidate1
                    }
                } else {
                    corrected = candidate1
                }
                if (corrected != null) {
                    topRight = corrected
                }
                // Recounts on the corrected corner: the larger count plus 1, rounded up to even,
                // so 17 and 18 give 20 for both sides.
                val dimensionCorrected = max(
                    detector.transitionsBetween(topLeft, topRight).transitions,
                    detector.transitionsBetween(bottomRight, topRight).transitions
                ) + 1
                val dimensionEven =
                    if ((dimensionCorrected and 1) == 1) dimensionCorrected + 1 else dimensionCorrected
                sampled = Detector.sampleGrid(
                    detector.image, topLeft, bottomLeft, bottomRight, topRight, dimensionEven, dimensionEven
                )
            } else {
                // Rectangular symbol
                val corrTop = y_2.p0(ResultPoint.distance(bottomLeft, bottomRight)).toFloat() / dimensionTop
                val normTop = y_2.p0(ResultPoint.distance(topLeft, topRight)).toFloat()
                val candidate1 = ResultPoint(
                    (topRightX - topLeftX) / normTop * corrTop + topRightX,
                    corrTop * ((topRightY - topLeftY) / normTop) + topRightY
                )
                val corrRight = y_2.p0(ResultPoint.distance(bottomLeft, topLeft)).toFloat() / dimensionRight
                val normRight = y_2.p0(ResultPoint.distance(bottomRight, topRight)).toFloat()
                val candidate2 = ResultPoint(
                    (topRightX - bottomRightX) / normRight * corrRight + topRightX,
                    corrRight * ((topRightY - bottomRightY) / normRight) + topRightY
                )
                // If both candidates are valid, the one whose recounted top and right transitions
                // differ less in total from dimensionTop and dimensionRight wins, with candidate1
                // taking a tie. If only one is valid, that one is taken; if none is, topRight is
                // kept.
                var corrected: ResultPoint? = candidate1
                if (!detector.isValid(candidate1)) {
                    corrected = if (!detector.isValid(candidate2)) null else candidate2
                } else if (detector.isValid(candidate2)) {
                    val mismatch1 = abs(dimensionTop - detector.transitionsBetween(topLeft, candidate1).transitions) +
                        abs(dimensionRight - detector.transitionsBetween(bottomRight, candidate1).transitions)
                    val mismatch2 = abs(dimensionTop - detector.transitionsBetween(topLeft, candidate2).transitions) +
                        abs(dimensionRight - detector.transitionsBetween(bottomRight, candidate2).transitions)
                    if (mismatch1 > mismatch2) {
                        corrected = candidate2
                    }
                }
                if (corrected != null) {
                    topRight = corrected
                }
                // This recount rounds odd up to even without adding 1 or 2: 21 gives 22, and 22
                // stays 22.
                val correctedTop = detector.transitionsBetween(topLeft, topRight).transitions
                val dimensionTopEven = if ((correctedTop and 1) == 1) correctedTop + 1 else correctedTop
                val correctedRight = detector.transitionsBetween(bottomRight, topRight).transitions
                val dimensionRightEven = if ((correctedRight and 1) == 1) correctedRight + 1 else correctedRight
                sampled = Detector.sampleGrid(
                    detector.image, topLeft, bottomLeft, bottomRight, topRight, dimensionTopEven, dimensionRightEven
                )
            }
            // Corners are reported in the same order they were given to sampleGrid.
            points = arrayOf<ResultPoint?>(topLeft, bottomLeft, bottomRight, topRight)
            decoded = decoder.m(sampled)
        }
        val result = Result(decoded.text, decoded.rawBytes, points, BarcodeFormat.DATA_MATRIX)
        val byteSegments = decoded.byteSegments
        // Metadata is attached only when the decoder supplied it.
        if (byteSegments != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments)
        }
        val ecLevel = decoded.ecLevel
        if (ecLevel != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, ecLevel)
        }
        return result
    }

    /**
     * No per-call state is kept, so reset has nothing to clear.
     */
    override fun reset() {
    }

    // Samples the centre of each module of an unrotated, unskewed code surrounded by a white border
    @Throws(NotFoundException::class)
    private fun extractPureBits(image: BitMatrix): BitMatrix {
        // Null when the image has no black pixel, which ends the search as not found.
        val leftTopBlack = image.topLeftOnBit
        val rightBottomBlack = image.bottomRightOnBit
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw NotFoundException.getNotFoundInstance()
        }
        // The module size is the length of the black run going right from the first black pixel.
        var moduleSize = moduleSize(leftTopBlack, image)
        var top = leftTopBlack[1]
        val bottom = rightBottomBlack[1]
        var left = leftTopBlack[0]
        val right = rightBottomBlack[0]
        // Integer division drops partial modules: 103 px at module size 5 gives 20 columns.
        var matrixWidth = (right - left + 1) / moduleSize
        var matrixHeight = (bottom - top + 1) / moduleSize
        if (matrixWidth <= 0 || matrixHeight <= 0) {
            throw NotFoundException.getNotFoundInstance()
        }

        // Half a module moves each sample to a module's centre; with size 5, columns are read at
        // left + 2, 7, 12 and so on.
        val nudge = moduleSize / 2
        top += nudge
        left += nudge
        // A new matrix starts all white, and only black samples are set.
        val bits = BitMatrix(matrixWidth, matrixHeight)
        for (y in 0 until matrixHeight) {
            val iOffset = top + y * moduleSize
            for (x in 0 until matrixWidth) {
                if (image.get(left + x * moduleSize, iOffset)) {
                    bits.set(x, y)
                }
            }
        }
        return bits
    }

    @Throws(NotFoundException::class)
    private fun moduleSize(leftTopBlack: IntArray?, image: BitMatrix): Int {
        val width = image.width
        // The caller has already rejected null, so this assertion holds.
        var x = leftTopBlack!![0]
        val y = leftTopBlack[1]
        // Walks right until a white pixel. A run reaching the image's right edge throws, as does a
        // run of length zero.
        while (x < width && image.get(x, y)) {
            x++
        }
        if (x == width) {
            throw NotFoundException.getNotFoundInstance()
        }
        val moduleSize = x - leftTopBlack[0]
        if (moduleSize == 0) {
            throw NotFoundException.getNotFoundInstance()
        }
        return moduleSize
    }

    companion object {
        @JvmField
        val EMPTY_POINTS = arrayOfNulls<ResultPoint>(0)
    }
}
