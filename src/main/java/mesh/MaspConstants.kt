package mesh

/** The association protocol's constants. */
object MaspConstants {
    /** Prefix of the bytes signed with the association key (MASPKEY). */
    @JvmField val MASP_PREFIX = byteArrayOf(0, 0, 0, 0, 0, 0, 0, 0x03)
}
