package za.co.evberia.pay.common.crc

/** The parameters that define a CRC algorithm (Rocksoft model). */
data class AlgoParams(
    val name: String,
    val hashSize: Int,
    val poly: Long,
    val init: Long,
    val refIn: Boolean,
    val refOut: Boolean,
    val xorOut: Long,
    val check: Long
)
