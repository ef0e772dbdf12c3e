/*
 * Room row for the contacts table; walletId is the primary key, so each wallet has at most one
 * row.
 */
package za.co.evberia.pay.common.room.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "contacts"
)
data class ContactEntity(
    @PrimaryKey
    val walletId: String,
    val displayName: String,
    val cellphone: String,
    val email: String
)
