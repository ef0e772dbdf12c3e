package za.co.evberia.pay.common.crc

/**
 * Table-driven CRC-8 calculator. The lookup table holds 256 entries, one per possible input byte,
 * and is populated once on construction.
 */
class Crc8Calculator {
    private val parameters = AlgoParams(
        name = "CRC-8",
        hashSize = 8,
        poly = 0x00000007,
        init = 0x00000000,
        refIn = false,
        refOut = false,
        xorOut = 0x00000000,
        check = 0x000000F4,
    )

    /**
     * The current width of the CRC register in the CRC computation; for example, CRC-8 is 8. Byte is used here, as the maximum width of hashSize is 64-bits.
     */
    private val hashSize : Byte = parameters.hashSize.toByte()

    /**
     * Logic AND mask with the low order bits set to '1'. Or in cases where hashSize equals 64, the mask has all bits set.
     */
    private var mask = -0x1L

    /**
     * Lookup table holding the precomputed CRC of every possible input byte.
     */
    private val table = LongArray(256)

    init {
        // For CRC-8 this is 0xFF. Width 64 keeps all bits set, because a JVM shift by 64 wraps to
        // a shift by 0.
        if (hashSize < 64) mask = (1L shl hashSize.toInt()) - 1L

        this.createTable()
    }

    /**
     * This parses as (crc xor xorOut) and mask. Bytes offset until offset + length must lie inside
     * data, and length 0 returns 0 with these parameters.
     */
    fun calc(data: ByteArray, offset: Int, length: Int): Long =
        computeCrc(
            if (parameters.refOut) CrcHelper.reverseBits(
                parameters.init,
                hashSize.toInt()
            ) else parameters.init,
            data,
            offset,
            length
        ) xor parameters.xorOut and mask

    private fun computeCrc(init: Long, data: ByteArray, offset: Int, length: Int): Long {
        var crc = init

        if (parameters.refOut) {
            for (i in offset until offset + length)
                crc = crc ushr 8 xor
                        table[((crc xor data[i].toLong()) and 0xff).toInt()] and mask
        } else {
            val crcShiftCount = if (hashSize - 8 < 0) 0 else hashSize - 8 // Clamped at zero for widths below 8 bits.
            for (i in offset until offset + length)
                // The register's top byte picks the table entry, and mask drops the bits shifted
                // past the width.
                crc = crc shl 8 xor
                        table[(crc shr crcShiftCount xor data[i].toLong() and 0xff).toInt()] and mask
        }

        return crc
    }

    private fun createTable() {
        for (i in table.indices)
            table[i] = createTableEntry(i)
    }

    private fun createTableEntry(index: Int): Long {
        var r = index.toLong()
        if (parameters.refIn)
            r = CrcHelper.reverseBits(r, hashSize.toInt())
        else if (hashSize > 8)
            r = r shl hashSize - 8

        // Infix shl binds looser than minus, so this is 1 shl 7, which is 0x80 for CRC-8.
        val lastBit = 1L shl hashSize-1

        // Example: index 1 reaches 0x80 after seven shifts, and the eighth gives 0x107, which
        // masks to table[1] = 0x07.
        for (i in 0..7) {
            val bit = r and lastBit
            r = r shl 1
            if (bit != 0L)
                r = r xor parameters.poly
        }

        return (if (parameters.refOut) CrcHelper.reverseBits(r, hashSize.toInt()) else r) and mask
    }
}
