package za.co.evberia.pay.common.crc

object CrcHelper {
    /**
     * Reverses the order of the lowest valueLength bits of ul. For example, transforms 10011011 into 11011001. Bits above valueLength are ignored.
     */
    fun reverseBits(ul: Long, valueLength: Int): Long {
        var current = ul
        var r: Long = 0
        // This parses as (current and 1) shl i, so bit 0 lands at valueLength - 1; reverseBits(1,
        // 4) is 8.
        for (i in valueLength - 1 downTo 0) {
            r = r or (current and 1L shl i)
            current = current shr 1
        }

        return r
    }
}
