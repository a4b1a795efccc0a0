/*
 * Decodes QR-style symbols, builds and hex-dumps a checksummed symbol list, reads elliptic-curve
 * public keys, and answers several auth, App Check, image-loading and flag-override callbacks.
 * Every constructor sets an integer kind and a single payload in data, and each method casts data
 * to the type it needs. A method therefore works only on an instance built with the matching
 * payload, and any other payload fails the cast. The kind value itself is read only by toString
 * and zza, which use it to pick between two behaviours.
 */
package app.core

import android.content.Context
import android.content.res.Resources
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.os.StrictMode
import android.util.Log
import android.view.ViewGroup
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.firebase_auth_api.k0_2
import com.google.android.gms.internal.firebase_auth_api.lh_2
import com.google.android.gms.internal.firebase_auth_api.n_2
import com.google.android.gms.internal.firebase_auth_api.nh_2
import com.google.android.gms.internal.firebase_auth_api.v_2
import com.google.android.gms.internal.firebase_auth_api.yb_2
import com.google.android.gms.internal.measurement.a5_2
import com.google.android.gms.internal.measurement.c5_2
import com.google.android.gms.internal.measurement.g4_2
import com.google.android.gms.internal.measurement.i4_2
import com.google.android.gms.internal.measurement.k4_2
import com.google.android.gms.internal.measurement.v4_2
import com.google.android.gms.internal.measurement.x4_2
import com.google.android.gms.internal.measurement.y4_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.internal.GenericIdpActivity
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Collections
import repository.local.DataStoreRepository.PreferenceKeys.CurvePublicKey
import repository.local.DataStoreRepository.PreferenceKeys.AsymmetricKey
import java.util.HashMap
import java.util.LinkedList
import java.util.Vector
import javax.crypto.NoSuchPaddingException
import appcheck.TokenResult
import auth.ConfigCallback
import authstatus.StatusCodes
import bitmap.LazyBitmapResource
import bits.BitGrid
import bits.BitReader
import bits.CharsetEci
import bits.DecodeResult
import calls.CancellableCall
import checksum.ByteChecksum
import correction.ErrorCorrector
import ecparams.AsymmetricKey
import ecparams.CurveDomain
import ecparams.CurvePublicKey
import encoding.EncodedSymbol
import engine.Resource
import entries.ListEntry
import errors.ChecksumError
import errors.FormatError
import flow.StateCell
import galois.DecodingError
import galois.GaloisField
import keyparse.PublicKeyReader
import load.LoadOptions
import logging.AuthLogger
import maps.CompactMap
import maps.SmallArrayMap
import offsets.Offsets
import pending.PendingQueue
import pending.PendingTask
import qr.BitStreamReader
import qr.CodeBlock
import qr.GridParser
import qr.MaskPattern
import qr.MirroredMarker
import qr.SegmentMode
import sessions.Session
import source.DataSource
import transcode.ResourceConverter
import util.Ordinals

/**
 * Shared implementation of several callbacks; what each member works on depends on [kind]
 * and the object held in [data].
 */
class LogoutService : ResourceConverter, lh_2, v_2, OnTokenCanceledListener, c5_2,
    Continuation<Any?, Any?>, PublicKeyReader {

    /**
     * Selects behaviour where one method serves several payloads. toString gives a hex dump only
     * for 4, and zza runs its cursor branch only for 12; every other value in zza takes the
     * Context branch.
     */
    @JvmField
    val kind: Int

    /**
     * The one payload each method works on. It is set by the constructors and cast at every use,
     * so a method called on an instance with a different payload throws ClassCastException.
     */
    @JvmField
    var data: Any?

    constructor(data: nh_2) {
        // Kind 9 pairs with zza_2, which casts data back to nh_2.
        kind = 9

        this.data = data
    }

    /**
     * Lets the caller choose kind and payload freely, so they must agree with the method used. For
     * example, kind 12 needs a g4_2 for zza, any other kind in zza needs a Context, and readKey
     * needs a CurveDomain.
     */
    constructor(data: Any?, kind: Int) {
        this.kind = kind
        this.data = data
    }

    /**
     * Kind 10 pairs with f and zza(String), which both cast data to ConfigCallback.
     */
    constructor(frame: ConfigCallback) {
        kind = 10

        data = frame
    }

    constructor(list: ArrayList<*>) {
        kind = 6

        // Wrapped in a read-only view: writes through data throw, but later changes to the
        // caller's list still show through it.
        data = Collections.unmodifiableList(list)
    }

    constructor(source: DataSource) {
        kind = 17

        data = source
    }

    /**
     * Builds a default payload from kind alone. Kinds 1 and 7 get an empty HashMap, 16 gets the
     * ErrorCorrector over qrField that decodeParsed uses, 18 gets the Vector behind addEntry,
     * entryAt and entryCount, and 6 gets an ArrayList. Any other kind stores what y_2.a returns
     * for IdleSyncState.instance, which currentState and updateState cast to StateCell.
     */
    constructor(kind: Int) {
        this.kind = kind
        data = when (kind) {
            1 -> HashMap<Any?, Any?>()
            16 -> ErrorCorrector(GaloisField.qrField)
            18 -> Vector<Any?>()
            6 -> ArrayList<Any?>()
            7 -> HashMap<Any?, Any?>()
            else -> kotlin.jvm.internal.y_2.a(IdleSyncState.instance)
        }
    }

    /**
     * Builds the kind-4 symbol list. Each EncodedSymbol pairs a byte value with a position number.
     * List indices 0 to 4 hold the text length, the size of bs2, the low bytes of the checksums of
     * bs and bs1, and an XOR check byte. The address bytes, bs2 and bs follow, and the bs1 bytes
     * are woven in every fourth slot.
     */
    constructor(bs: ByteArray, bs1: ByteArray, bs2: ByteArray, a1: InetAddress) {
        kind = 4

        val L: Char = bs2.size.toChar()
        val sum = ByteChecksum()
        sum.update(bs, 0, bs.size)
        // Only the low 8 bits of the running checksum are kept, so each sum fits one symbol.
        val firstSum: Char = (sum.value and 0xFF).toChar()

        // The reset makes the second sum cover bs1 alone; without it, the bytes of bs would be
        // folded in too.
        sum.value = 0
        sum.update(bs1, 0, bs1.size)
        val secondSum: Char = (sum.value and 0xFF).toChar()

        val bytesCS: Char = (bs.size).toChar()
        val bytesSA: ByteArray = a1.address
        val lenSA: Int = bytesSA.size
        // The bs1 symbols take their position numbers from this value onward (textLength + i), so
        // it also marks where their numbering begins.
        val textLength: Char = Offsets.total(lenSA, 5, L.code, bytesCS.code).toChar()
        data = LinkedList<EncodedSymbol>()
        // XOR of every symbol value except bs1 and the check byte itself. For example, values 0x05
        // and 0x02 give 0x07, and XOR-ing 0x07 with 0x05 gives 0x02 again.
        var checksum: Char = 0.toChar()
        (data as LinkedList<EncodedSymbol>).add(EncodedSymbol(textLength, 0))
        checksum = (checksum.code xor textLength.code).toChar()
        (data as LinkedList<EncodedSymbol>).add(EncodedSymbol(L, 1))
        checksum = (checksum.code xor L.code).toChar()
        (data as LinkedList<EncodedSymbol>).add(EncodedSymbol(firstSum, 2))
        checksum = (checksum.code xor firstSum.code).toChar()
        (data as LinkedList<EncodedSymbol>).add(EncodedSymbol(secondSum, 3))

        checksum = (checksum.code xor secondSum.code).toChar()

        var c4: Char
        // Masking with 0xFF turns negative Java bytes into 0 to 255. The address gives 4 symbols
        // for IPv4 and 16 for IPv6, numbered from position 5.
        for (i in 0 until lenSA) {
            c4 = (bytesSA[i].toInt() and 0xFF).toChar()
            checksum = (checksum.code xor c4.code).toChar()
            (data as LinkedList<EncodedSymbol>).add(EncodedSymbol(c4, i + 5))
        }
        for (i in bs2.indices) {
            c4 = (bs2[i].toInt() and 0xFF).toChar()
            checksum = (checksum.code xor c4.code).toChar()
            (data as LinkedList<EncodedSymbol>).add(EncodedSymbol(c4, i + 5 + lenSA))
        }
        // Payload bytes of bs get their position numbers from Offsets.total(i, 5, lenSA, L), after
        // the address and bs2 symbols.
        for (i in bs.indices) {
            c4 = (bs[i].toInt() and 0xFF).toChar()
            checksum = (checksum.code xor c4.code).toChar()
            (data as LinkedList<EncodedSymbol>).add(EncodedSymbol(c4, Offsets.total(i, 5, lenSA, L.code)))
        }
        // the checksum goes in front of the address bytes
        (data as LinkedList<EncodedSymbol>).add(4, EncodedSymbol(checksum, 4))
        // Inserting at index 4 just before this pushed the address symbols to indices 5 and up, so
        // list order matches the numbers 0 to 4. The bs1 symbols then go in at indices 5, 9, 13
        // and so on, and each index past the end is appended instead. With a 10-symbol list and 3
        // bs1 bytes, the first two are inserted at 5 and 9, and the third is appended because 13
        // is not below the size of 12.
        var spacing: Int = 5
        for (i in bs1.indices) {
            c4 = (bs1[i].toInt() and 0xFF).toChar()
            val LV: EncodedSymbol = EncodedSymbol(c4, textLength.code + i)
            if (spacing >= (data as LinkedList<EncodedSymbol>).size) {
                (data as LinkedList<EncodedSymbol>).add(LV)
            } else {
                (data as LinkedList<EncodedSymbol>).add(spacing, LV)
            }
            spacing += 4
        }
    }

    constructor(group: ViewGroup) {
        kind = 2

        data = group.overlay
    }

    /**
     * Kind 3 keeps the Resources that convert passes to LazyBitmapResource.
     */
    constructor(host: Resources) {
        kind = 3

        data = host
    }

    @Throws(IOException::class)
    override fun readKey(stream: ByteArrayInputStream): AsymmetricKey {
        val encoding = stream.read()
        // A leading 0 is rejected before any length is worked out; every other unlisted value
        // fails in the check below.
        if (encoding == 0) {
            throw IOException("Sender's public key invalid.")
        }
        val bs: ByteArray
        if (encoding != 2 && encoding != 3) {
            if (encoding != 4 && encoding != 6 && encoding != 7) {
                throw IOException("Sender's public key has invalid point encoding 0x" + Integer.toString(encoding, 16))
            }
            bs = ByteArray(((data as CurveDomain).curve.fieldSize() + 7) / 8 * 2 + 1)
        } else {
            bs = ByteArray(((data as CurveDomain).curve.fieldSize() + 7) / 8 + 1)
        }
        // The prefix goes back into the buffer so decodePoint receives the whole encoding, not
        // just the coordinates.
        bs[0] = encoding.toByte()
        stream.read(bs, 1, bs.size - 1)
        return CurvePublicKey((data as CurveDomain).curve.decodePoint(bs), data as CurveDomain)
    }

    /**
     * Needs the Vector payload from kind 18; entryAt and entryCount read the same Vector.
     */
    fun addEntry(entry: ListEntry) {
        (data as Vector<ListEntry>).addElement(entry)
    }

    /**
     * Tries a normal decode first. If that fails with a format or checksum error, it transposes
     * the grid and decodes it as a mirrored symbol. A result from the retry carries a
     * MirroredMarker in other. If the retry also fails, the error from the first attempt is
     * thrown, and a format error wins over a checksum error.
     */
    fun decode(grid: BitGrid, hints: Map<*, *>?): DecodeResult {
        val parser = GridParser(grid)
        var formatError: FormatError? = null
        var checksumError: ChecksumError? = null
        try {
            return decodeParsed(parser, hints)
        } catch (e: FormatError) {
            formatError = e
        } catch (e: ChecksumError) {
            checksumError = e
        }
        // retry with the symbol read as mirrored
        try {
            // decodeParsed flipped masked modules in the grid in place during the first attempt.
            // The parser is reset here, with mirrored set, before version and format are read
            // again.
            parser.remask()
            parser.version = null
            parser.formatInfo = null
            parser.mirrored = true
            parser.readVersion()
            parser.readFormat()
            var i1 = 0
            // Transposes the grid in place. For each i1, every later i2 compares cell (i1, i2)
            // with cell (i2, i1), and when they differ both are flipped, which swaps them. For
            // example, values 1 and 0 become 0 and 1, while equal pairs are left alone.
            while (true) {
                val bits = parser.grid
                if (i1 >= bits.width) {
                    break
                }
                var i2 = i1 + 1
                val next = i2
                while (i2 < bits.height) {
                    if (bits.get(i1, i2) != bits.get(i2, i1)) {
                        bits.flip(i2, i1)
                        bits.flip(i1, i2)
                    }
                    i2++
                }
                i1 = next
            }
            val result = decodeParsed(parser, hints)
            result.other = MirroredMarker()
            return result
        } catch (e: FormatError) {
            // The retry's own error is dropped, so callers only ever see errors from the
            // unmirrored attempt.
            if (formatError != null) {
                throw formatError
            }
            throw checksumError!!
        } catch (e: ChecksumError) {
            if (formatError != null) {
                throw formatError
            }
            throw checksumError!!
        }
    }

    /**
     * Runs in this order: read version and format, remove the data mask, map the modules that hold
     * no data, read codewords in a zigzag, split them into error-correction blocks, correct each
     * block, then parse the joined data bytes into text segments. version drives the block layout
     * and count-field widths, while functionVersion drives the module map and the codeword total.
     */
    fun decodeParsed(parser: GridParser, hints: Map<*, *>?): DecodeResult {
        val version = parser.readVersion()
        val ecLevel = parser.readFormat().ecLevel
        val formatInfo = parser.readFormat()
        val functionVersion = parser.readVersion()
        // maskIndex picks a pattern by its place in MaskPattern's declaration order.
        val mask = MaskPattern.values()[formatInfo.maskIndex]
        val grid = parser.grid
        val dimension = grid.height
        // undo the data mask
        for (i in 0 until dimension) {
            for (j in 0 until dimension) {
                if (mask.isMasked(i, j)) {
                    grid.flip(j, i)
                }
            }
        }
        // mark the function patterns, which hold no data
        var size = functionVersion.number * 4 + 17
        val functionGrid = BitGrid(size, size)
        // Marks the three finder corners with their separators and format areas: 9×9 at top left,
        // 8 wide by 9 tall at the right, and 9 wide by 8 tall at the bottom.
        functionGrid.setRegion(0, 0, 9, 9)
        val finderStart = size - 8
        functionGrid.setRegion(finderStart, 0, 8, 9)
        functionGrid.setRegion(0, finderStart, 9, 8)
        val centers = functionVersion.alignmentCenters
        val max = centers.size
        // Marks a 5×5 alignment block around each pair of centers, with the corner at center − 2.
        // The index pairs (0, 0), (0, last) and (last, 0) are skipped because those spots sit on
        // the finder corners.
        for (x in 0 until max) {
            val top = centers[x] - 2
            for (y in 0 until max) {
                if ((x != 0 || y != 0 && y != max - 1) && (x != max - 1 || y != 0)) {
                    functionGrid.setRegion(centers[y] - 2, top, 5, 5)
                }
            }
        }
        // The timing rows start at 9 and run size − 17 modules. For size 21 that covers modules 9
        // to 12; module 8 already belongs to the 9×9 corner block.
        val timingLength = size - 17
        functionGrid.setRegion(6, 9, 1, timingLength)
        functionGrid.setRegion(9, 6, timingLength, 1)
        // Versions above 6 also reserve two 6×3 version-information blocks starting at size − 11,
        // which is 34 for version 7.
        if (functionVersion.number > 6) {
            size -= 11
            functionGrid.setRegion(size, 0, 3, 6)
            functionGrid.setRegion(0, size, 6, 3)
        }
        // read the codewords column pair by column pair, alternating up and down
        val totalCodewords = functionVersion.totalCodewords
        val codewords = ByteArray(totalCodewords)
        val last = dimension - 1
        var offset = 0
        var bitsRead = 0
        var currentByte = 0
        var readingUp = 1
        var column = last
        // Columns are read in right-to-left pairs, starting at the last column. The direction
        // alternates up and down, starting upward at the bottom row. Column 6 is stepped over so
        // pairs never straddle the vertical timing line. Bits fill each byte from the most
        // significant end.
        while (column > 0) {
            if (column == 6) {
                column--
            }
            for (count in 0 until dimension) {
                val row = if (readingUp != 0) last - count else count
                for (col in 0 until 2) {
                    val x = column - col
                    if (!functionGrid.get(x, row)) {
                        bitsRead++
                        currentByte = currentByte shl 1
                        if (grid.get(x, row)) {
                            currentByte = currentByte or 1
                        }
                        if (bitsRead == 8) {
                            codewords[offset] = currentByte.toByte()
                            offset++
                            bitsRead = 0
                            currentByte = 0
                        }
                    }
                }
            }
            readingUp = readingUp xor 1
            column -= 2
        }
        // Only complete bytes are stored, so leftover bits under 8 are dropped. The number of
        // complete bytes must still equal the version's codeword total.
        if (offset != totalCodewords) {
            throw FormatError.instance()
        }
        // The two version reads must agree on the codeword total before the block layout is
        // applied.
        if (totalCodewords != version.totalCodewords) {
            throw IllegalArgumentException()
        }
        // split the codewords into their blocks
        val groupIndex = Ordinals.indexOf(ecLevel)
        val group = version.blockGroups[groupIndex]
        val specs = group.blocks
        var blockCount = 0
        for (spec in specs) {
            blockCount += spec.count
        }
        val blocks = arrayOfNulls<CodeBlock>(blockCount)
        val specCount = specs.size
        var specIndex = 0
        var filled = 0
        var ecPerBlock = 0
        // Creates every block, each sized ecPerBlock + dataCount. ecPerBlock is read from the
        // group on every pass, so it is set even when the group lists no specs.
        while (true) {
            ecPerBlock = group.ecPerBlock
            if (specIndex >= specCount) {
                break
            }
            val spec = specs[specIndex]
            var k = 0
            while (k < spec.count) {
                val dataCount = spec.dataCount
                val blockBytes = ByteArray(ecPerBlock + dataCount)
                blocks[filled] = CodeBlock(blockBytes, dataCount)
                k++
                filled++
            }
            specIndex++
        }
        // Blocks are assumed shortest first. The backward scan finds the last block with the first
        // block's length; longerStart is the index after it, or filled when all blocks are the
        // same length.
        val shorterLength = blocks[0]!!.codewords.size
        var longerIndex = blockCount - 1
        while (longerIndex >= 0 && blocks[longerIndex]!!.codewords.size != shorterLength) {
            longerIndex--
        }
        val longerStart = longerIndex + 1
        // Interleaved order: data byte i of every block in turn, then the extra data byte of each
        // longer block, then the error-correction bytes. For blocks of 15, 15, 16 and 16 data
        // bytes, the first 60 codewords fill positions 0 to 14 and the next 2 fill position 15 of
        // blocks 2 and 3.
        var dataIndex = shorterLength - ecPerBlock
        var rawOffset = 0
        for (i in 0 until dataIndex) {
            for (j in 0 until filled) {
                blocks[j]!!.codewords[i] = codewords[rawOffset]
                rawOffset++
            }
        }
        for (j in longerStart until filled) {
            blocks[j]!!.codewords[dataIndex] = codewords[rawOffset]
            rawOffset++
        }
        var fnc1InEffect = false
        val maxLength = blocks[0]!!.codewords.size
        while (dataIndex < maxLength) {
            for (j in 0 until filled) {
                // Error-correction bytes of longer blocks sit one slot later, because their extra
                // data byte holds position dataIndex.
                val target = if (j < longerStart) dataIndex else dataIndex + 1
                blocks[j]!!.codewords[target] = codewords[rawOffset]
                rawOffset++
            }
            dataIndex++
        }
        // correct each block and collect its data bytes
        var totalData = 0
        for (i in 0 until blockCount) {
            totalData += blocks[i]!!.dataCount
        }
        val resultBytes = ByteArray(totalData)
        var resultOffset = 0
        for (i in 0 until blockCount) {
            val block = blocks[i]!!
            val blockCodewords = block.codewords
            val dataCount = block.dataCount
            val length = blockCodewords.size
            // Bytes are copied as unsigned 0 to 255 values. correct receives the count of
            // error-correction codewords, and only the first dataCount corrected values are
            // written back. Its DecodingError is reported as a ChecksumError.
            val ints = IntArray(length)
            for (k in 0 until length) {
                ints[k] = blockCodewords[k].toInt() and 0xff
            }
            try {
                (data as ErrorCorrector).correct(ints, blockCodewords.size - dataCount)
            } catch (e: DecodingError) {
                throw ChecksumError.instance()
            }
            for (k in 0 until dataCount) {
                blockCodewords[k] = ints[k].toByte()
            }
            for (k in 0 until dataCount) {
                resultBytes[resultOffset] = blockCodewords[k]
                resultOffset++
            }
        }
        BitStreamReader.alphanumericChars
        val bits = BitReader(resultBytes)
        val builder = StringBuilder(50)
        val byteSegments = ArrayList<ByteArray>(1)
        // These stay −1 unless a segment carrying two 8-bit fields is read.
        var parityData = -1
        var symbolSequence = -1
        var eci: CharsetEci? = null
        // parse the segments until the terminator
        try {
            while (true) {
                val available = bits.available()
                val terminator = SegmentMode.TERMINATOR
                // With fewer than 4 bits left, the stream counts as ended. Otherwise the 4-bit
                // indicator picks the mode, and an unknown indicator throws
                // IllegalArgumentException.
                val mode: SegmentMode = if (available >= 4) {
                    when (bits.readBits(4)) {
                        0 -> terminator
                        1 -> SegmentMode.NUMERIC
                        2 -> SegmentMode.ALPHANUMERIC
                        3 -> SegmentMode.STRUCTURED_APPEND
                        4 -> SegmentMode.BYTE
                        5 -> SegmentMode.FNC1_FIRST_POSITION
                        7 -> SegmentMode.ECI
                        8 -> SegmentMode.KANJI
                        9 -> SegmentMode.FNC1_SECOND_POSITION
                        13 -> SegmentMode.HANZI
                        else -> throw IllegalArgumentException()
                    }
                } else {
                    terminator
                }
                // Branches switch on the enum ordinal, not the indicator value, so they follow
                // SegmentMode's declaration order: 3 reads two 8-bit fields, 5 reads a designator,
                // 7 and 8 switch FNC1 on, and 9 reads a subset and count.
                when (mode.ordinal) {
                    0 -> {
                    }
                    3 -> {
                        if (bits.available() < 16) {
                            throw FormatError.instance()
                        }
                        symbolSequence = bits.readBits(8)
                        parityData = bits.readBits(8)
                    }
                    5 -> {
                        // The designator takes 1, 2 or 3 bytes. Patterns 0xxxxxxx, 10xxxxxx and
                        // 110xxxxx carry 7, 14 and 21 bits. For example, bytes 0x81 0x23 give
                        // (0x01 shl 8) or 0x23 = 291.
                        val first = bits.readBits(8)
                        val value: Int
                        if ((first and 0x80) == 0) {
                            value = first and 0x7f
                        } else if ((first and 0xc0) == 128) {
                            value = (first and 0x3f) shl 8 or bits.readBits(8)
                        } else {
                            if ((first and 0xe0) != 192) {
                                throw FormatError.instance()
                            }
                            value = (first and 0x1f) shl 16 or bits.readBits(16)
                        }
                        if (value < 0 || value >= 900) {
                            throw FormatError.instance()
                        }
                        // Values of 900 or more and values with no CharsetEci entry both end the
                        // decode with a FormatError.
                        eci = CharsetEci.byValue.get(value) as CharsetEci?
                        if (eci == null) {
                            throw FormatError.instance()
                        }
                    }
                    7, 8 -> fnc1InEffect = true
                    9 -> {
                        // The count width depends on the version. Only subset 1 is handed to
                        // decodeHanzi.
                        val subset = bits.readBits(4)
                        val countHanzi = bits.readBits(mode.countBits(version))
                        if (subset == 1) {
                            BitStreamReader.decodeHanzi(bits, builder, countHanzi)
                        }
                    }
                    else -> {
                        // The count-field width comes from the mode and the version. Byte segments
                        // also get the current eci and the hints, and are collected into
                        // byteSegments.
                        val count = bits.readBits(mode.countBits(version))
                        when (mode.ordinal) {
                            1 -> BitStreamReader.decodeNumeric(bits, builder, count)
                            2 -> BitStreamReader.decodeAlphanumeric(bits, builder, count, fnc1InEffect)
                            4 -> BitStreamReader.decodeByte(bits, builder, count, eci, byteSegments, hints)
                            6 -> BitStreamReader.decodeKanji(bits, builder, count)
                            else -> throw FormatError.instance()
                        }
                    }
                }
                if (mode == terminator) {
                    break
                }
            }
        } catch (e: IllegalArgumentException) {
            throw FormatError.instance()
        }
        val text = builder.toString()
        // Byte segments come back as null rather than an empty list when none were read.
        val segments = if (byteSegments.isEmpty()) null else byteSegments
        val levelName = androidx.activity.SharedHelpers.u(ecLevel)
        return DecodeResult(resultBytes, text, segments, levelName, symbolSequence, parityData)
    }

    fun entryAt(index: Int): ListEntry {
        return (data as Vector<ListEntry>).elementAt(index)
    }

    /**
     * The response is cast to k0_2 and passed to the callback's listener. A RemoteException is
     * logged through the callback's logger and not rethrown.
     */
    override fun f(response: n_2) {
        val config = response as k0_2
        val callback = data as ConfigCallback
        try {
            (callback.listener as com.google.android.gms.internal.firebase_auth_api.c).a(config)
        } catch (e: RemoteException) {
            (callback.logger as AuthLogger).error("RemoteException when sending get recaptcha config response.", e)
        }
    }

    /**
     * Wraps the resource so the bitmap is built lazily against the stored Resources. A null
     * resource gives null, and options are not read.
     */
    override fun convert(resource: Resource?, options: LoadOptions?): Resource? {
        val res = data as Resources
        return if (resource == null) null else LazyBitmapResource(res, resource)
    }

    /**
     * Each EncodedSymbol adds exactly 6 bytes in list order, so 12 symbols give 72 bytes.
     */
    fun toBytes(): ByteArray {
        val bytes = ByteArray((data as LinkedList<*>).size * 6)
        val iterator = (data as LinkedList<*>).iterator()
        var bytesIndex = 0
        while (iterator.hasNext()) {
            val part = (iterator.next() as EncodedSymbol).toBytes()
            var i = 0
            while (i < 6) {
                bytes[bytesIndex] = part[i]
                i++
                bytesIndex++
            }
        }
        return bytes
    }

    fun currentState(): SyncState {
        return (data as StateCell).value as SyncState
    }

    /**
     * The session is stored before the queued tasks run, so each task sees it. Tasks run in queue
     * order, then the queue is emptied and the handle cleared.
     */
    fun attachSession(session: Session) {
        val callback = data as PendingQueue
        callback.session = session
        for (k: PendingTask in callback.tasks as LinkedList<PendingTask>) {
            val current = (data as PendingQueue).session
            k.execute()
        }
        (data as PendingQueue).tasks.clear()
        (data as PendingQueue).handle = null
    }

    fun entryCount(): Int {
        return (data as Vector<*>).size
    }

    /**
     * Compare-and-set loop. Idle and resettable states are always replaced by newState. A progress
     * state is replaced only by a higher progress: current 40 with new 60 gives 60, while new 30
     * keeps 40. A final state is kept, and any other state throws yb_2. When a state is kept, the
     * CAS writes the same value back, and it retries if another thread changed the cell in
     * between.
     */
    fun updateState(newState: SyncState) {
        val cell = data as StateCell
        var expected: Any?
        var next: SyncState
        do {
            val value = cell.value
            expected = value
            next = value as SyncState
            if (if (next is ResettableSyncState) false else next != IdleSyncState.instance) {
                if (next !is ProgressSyncState) {
                    if (next !is FinalSyncState) {
                        throw yb_2()
                    }
                    continue
                }
                val level = next.progress
                if (newState.progress <= level) {
                    continue
                }
            }
            next = newState
        } while (!cell.compareAndSet(expected, next))
    }

    /**
     * A RemoteException from cancel is swallowed, so cancellation never throws from here.
     */
    override fun onCanceled() {
        val call = data as CancellableCall
        try {
            call.cancel()
        } catch (e: RemoteException) {
            // ignored
        }
    }

    /**
     * Builds a new URI from the stored one. When the task succeeds, its token is set as the "fac="
     * fragment even if the result also reports an error, which is only logged. When the task
     * fails, the URI is returned without that fragment.
     */
    override fun then(task: Task<Any?>): Any? {
        val uri = data as Uri
        GenericIdpActivity.e1
        val builder = uri.buildUpon()
        if (task.isSuccessful) {
            val result = task.result as TokenResult
            if (result.error() != null) {
                Log.w(
                    "GenericIdpActivity",
                    "Error getting App Check token; using placeholder token instead. Error: " + result.error().toString()
                )
            }
            builder.fragment("fac=" + result.token().toString())
        } else {
            Log.e(
                "GenericIdpActivity",
                "Unexpected error getting App Check token: " + task.exception!!.message.toString()
            )
        }
        return builder.build()
    }

    /**
     * Kind 4 prints every byte of toBytes as "0x" and two lowercase hex digits, each followed by a
     * space; for example, byte −1 prints "0xff " and 5 prints "0x05 ".
     */
    override fun toString(): String {
        when (kind) {
            4 -> {
                val builder = StringBuilder()
                val bs = toBytes()
                for (b in bs) {
                    val s = Integer.toHexString(b.toInt() and 0xff)
                    builder.append("0x")
                    if (s.length == 1) {
                        builder.append("0")
                    }
                    builder.append(s)
                    builder.append(" ")
                }
                return builder.toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Kind 12 loads key-value rows from a content query. Every other kind computes the flag
     * overrides once and caches them in k4_2.a.
     */
    override fun zza(): Any? {
        when (kind) {
            12 -> {
                val loader = data as g4_2
                // Column 0 of each row is used as the key and column 1 as the value. A later row
                // with the same key overwrites the earlier one.
                val cursor: Cursor? = loader.a.query(loader.b, g4_2.i, null, null, null)
                if (cursor == null) {
                    return Collections.emptyMap<String, String>()
                }
                val map: MutableMap<String?, String?>
                try {
                    val count = cursor.count
                    if (count == 0) {
                        return Collections.emptyMap<String, String>()
                    }
                    // Up to 256 rows go into a SmallArrayMap; more use a HashMap sized to the row
                    // count with load factor 1.0.
                    if (count <= 256) {
                        map = SmallArrayMap<String?, String?>(count)
                    } else {
                        map = HashMap<String?, String?>(count, 1.0f)
                    }
                    while (cursor.moveToNext()) {
                        map.put(cursor.getString(0), cursor.getString(1))
                    }
                } finally {
                    // Runs on every path, including the early return for zero rows.
                    cursor.close()
                }
                return map
            }
            else -> {
                var context = data as Context
                v4_2.f
                var overrides: y4_2?
                synchronized(k4_2::class.java) {
                    overrides = k4_2.a
                    if (overrides == null) {
                        val type = Build.TYPE
                        val tags = Build.TAGS
                        // file overrides are only read on debuggable builds signed with dev or test keys
                        if (type != "eng" && type != "userdebug"
                            || !tags.contains("dev-keys") && !tags.contains("test-keys")
                        ) {
                            overrides = x4_2.a
                        } else {
                            // The override file is looked up through device-protected storage.
                            if (!context.isDeviceProtectedStorage) {
                                context = context.createDeviceProtectedStorageContext()
                            }
                            // Disk reads and writes are allowed for the file access only; the
                            // saved policy is restored in the finally block, even when parsing
                            // throws.
                            val policy = StrictMode.allowThreadDiskReads()
                            try {
                                StrictMode.allowThreadDiskWrites()
                                val file: File? = try {
                                    // getDir can throw; that case is logged and handled as if no
                                    // file existed.
                                    File(context.getDir("phenotype_hermetic", 0), "overrides.txt")
                                } catch (e: RuntimeException) {
                                    Log.e("HermeticFileOverrides", "no data dir", e)
                                    null
                                }
                                val fileOption: y4_2 = if (file != null && file.exists()) a5_2(file) else x4_2.a
                                // When fileOption.b() is false, the overrides fall back to x4_2.a.
                                if (!fileOption.b()) {
                                    overrides = x4_2.a
                                } else {
                                    val source = fileOption.a()
                                    try {
                                        val parsed = BufferedReader(InputStreamReader(FileInputStream(source as File))).use { reader ->
                                            val flags = CompactMap<String, CompactMap<String, String?>>()
                                            val decodedValues = HashMap<String, String>()
                                            while (true) {
                                                val line = reader.readLine() ?: break
                                                // each line is "<package> <flag> <value>"
                                                val parts = line.split(" ", limit = 3)
                                                // Lines with fewer than three space-separated parts
                                                // are logged and skipped. With limit 3, the value
                                                // may itself contain spaces.
                                                if (parts.size != 3) {
                                                    Log.e("HermeticFileOverrides", "Invalid: $line")
                                                    continue
                                                }
                                                val packageName = String(parts[0].toCharArray())
                                                val flagName = Uri.decode(String(parts[1].toCharArray()))
                                                // Decoded values are cached by their raw text, so a
                                                // repeated value decodes once. Results of 1024
                                                // characters or more are cached only when decoding
                                                // returned the raw string itself.
                                                var value: String? = decodedValues.get(parts[2])
                                                if (value == null) {
                                                    val raw = String(parts[2].toCharArray())
                                                    val decoded = Uri.decode(raw)
                                                    value = decoded
                                                    if (decoded.length < 1024 || decoded === raw) {
                                                        decodedValues.put(raw, decoded)
                                                    }
                                                }
                                                // Flags are grouped per package; a later line for
                                                // the same package and flag replaces the earlier
                                                // value.
                                                if (!flags.containsKey(packageName)) {
                                                    flags.put(packageName, CompactMap())
                                                }
                                                flags.get(packageName)!!.put(flagName, value)
                                            }
                                            Log.w(
                                                "HermeticFileOverrides",
                                                "Parsed " + source.toString() + " for Android package " + context.packageName
                                            )
                                            i4_2(flags)
                                        }
                                        overrides = a5_2(parsed)
                                    } catch (e: IOException) {
                                        // Read failures surface as unchecked exceptions, and
                                        // nothing is cached for them.
                                        throw RuntimeException(e)
                                    }
                                }
                            } finally {
                                StrictMode.setThreadPolicy(policy)
                            }
                        }
                        // The fallback x4_2.a is cached too, so later calls never touch the file
                        // again.
                        k4_2.a = overrides
                    }
                }
                return overrides
            }
        }
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun zza_2(s: String?): Any? {
        // Needs the kind-9 nh_2 payload and passes the string on with a null second argument.
        return (data as nh_2).b(s, null)
    }

    override fun zza(s: String?) {
        // The string is turned into a Status and reported as a failure to the kind-10
        // ConfigCallback.
        val status: Status = StatusCodes.toStatus(s)
        (data as ConfigCallback).onFailure(status)
    }
}
