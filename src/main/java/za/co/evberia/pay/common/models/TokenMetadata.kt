package za.co.evberia.pay.common.models

/** What linking a token number costs, in cents; 0 means free. */
data class TokenMetadata(val price: Long)
