/*
 * Room row for the transfers table keyed by walletId, so each wallet has at most one row;
 * transferredAt is stored as epoch milliseconds.
 */
package za.co.evberia.pay.common.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(
    tableName = "transfers"
)
data class TransferEntity(
    @PrimaryKey
    val walletId: String,
    val transferId: String,
    val label: String,
    val amount: Long,
    val transferredAt: Date
)
