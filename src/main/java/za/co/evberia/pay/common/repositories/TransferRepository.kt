package za.co.evberia.pay.common.repositories

import android.content.ContentResolver
import android.provider.ContactsContract
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.isActive
import za.co.evberia.pay.common.models.PhoneBookContact
import za.co.evberia.pay.common.models.Transfer
import za.co.evberia.pay.common.models.Wallet
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.networking.retrofitCall
import za.co.evberia.pay.common.networking.retrofitCallSimple
import za.co.evberia.pay.common.networking.throwUnsuccessful
import za.co.evberia.pay.common.networking.messages.transfer.RequestContact
import za.co.evberia.pay.common.networking.messages.transfer.RequestExecuteTransfer
import za.co.evberia.pay.common.networking.messages.transfer.ResponseContact
import za.co.evberia.pay.common.networking.messages.transfer.ResponseGetTransfers
import za.co.evberia.pay.common.networking.messages.transfer.ResponseTransfer
import za.co.evberia.pay.common.room.daos.ContactDao
import za.co.evberia.pay.common.room.daos.TransferDao
import za.co.evberia.pay.common.room.entities.ContactEntity
import za.co.evberia.pay.common.room.entities.TransferEntity

/**
 * Contains definitions of functions responsible for transfer operations.
 */
class TransferRepository(
    private val contentResolver: ContentResolver,
    private val client: IPaySDKClient,
    private val contactDao: ContactDao,
    private val transferDao: TransferDao,
) {

    companion object {
        /**
         * Indexes of specific data points in a cursor schema.
         * @see PROJECTION
         */
        private const val INDEX_CONTACT_ID = 0
        /**
         * These indexes must match the order of columns in PROJECTION; reordering that array
         * without updating them makes the cursor reads pick up the wrong columns.
         */
        private const val INDEX_DISPLAY_NAME = 1
        private const val INDEX_CONTACT = 2
        private const val INDEX_MIMETYPE = 3

        /**
         * Schema for a query on [ContactsContract.Data.CONTENT_URI].
         * @see ContactsContract.Data.CONTACT_ID
         * @see ContactsContract.Data.DISPLAY_NAME
         * @see ContactsContract.Data.DATA1
         * @see ContactsContract.Data.MIMETYPE
         */
        private val PROJECTION = arrayOf(
            ContactsContract.Data.CONTACT_ID,
            ContactsContract.Data.DISPLAY_NAME,

            // Same column as "DATA1".
            ContactsContract.CommonDataKinds.Organization.COMPANY,

            ContactsContract.Data.MIMETYPE
        )

        /**
         * Builds a `SELECT` statement in SQL to be used with the
         * [PROJECTION].
         *
         * The statement essentially queries for only `Emails` and
         * `Phone Numbers` - it leaves out any other miscellaneous pieces of
         * information, which are not relevant in this context.
         */
        private val SELECTION = """
            ${ContactsContract.Data.MIMETYPE} = '${
            ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
        }' OR  
            ${ContactsContract.Data.MIMETYPE} = '${
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        }'
        """.trimIndent()
    }

    /**
     * Executes a transfer on the backend and returns a confirmed wallet
     * and transfer.
     */
    suspend fun executeTransfer(transfer: RequestExecuteTransfer):
            Pair<Wallet, Transfer> = retrofitCall {
        val response = client.executeTransfer(transfer)
        response.throwUnsuccessful()

        // This is only reached after throwUnsuccessful returns, so a successful response with an
        // empty body throws NullPointerException here.
        val confirmation = response.body()!!
        confirmation.wallet to confirmation.transfer
    }

    /**
     * Fetches all transfers from the backend and returns associated
     * wallet.
     */
    suspend fun getTransfers(): Pair<Wallet, List<Transfer>> = retrofitCall {
        val response = client.getTransfers()
        response.throwUnsuccessful()
        val transfers = response.body()!!
        transfers.wallet to transfers.transfers
    }

    /**
     * Caches a single transfer.
     */
    suspend fun cacheTransfer(transfer: TransferEntity) {
        transferDao.insert(transfer)
    }

    /**
     * Fetches all transfers in the local cache.
     */
    val cachedTransfers: Flow<List<TransferEntity>> = transferDao.getAll()

    /**
     * Fetches the email and phone number data points of the phone book
     * contacts on the device.
     *
     * The contacts and contact batches should be filtered down with the
     * [filterContacts] before use.
     */
    suspend fun retrievePhoneBookContacts(): List<PhoneBookContact> {
        // Selection arguments are null because SELECTION embeds its MIME types as literals. Rows
        // come back sorted by display name, which the de-duplication below relies on to keep the
        // first one.
        val cursor = contentResolver.query(
            ContactsContract.Data.CONTENT_URI,
            PROJECTION,
            SELECTION,
            null,
            "${ContactsContract.Data.DISPLAY_NAME} ASC"
        ) ?: throw Error("Failed to fetch phone book contacts")

        val contacts = mutableListOf<PhoneBookContact>()

        try {
        // Stop early if the coroutine is cancelled.
        while (cursor.moveToNext() && coroutineContext.isActive) {

            // Check if the row is for an email or a phone number.
            val isEmail = cursor.getString(INDEX_MIMETYPE) ==
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE

            // If it's an email, the email is extracted as is.
            // If it's a cellphone number, then data is scrubbed to contain only
            // the numeric values contained in the number itself.
            val contact = cursor.getString(INDEX_CONTACT)

            // If it is a cellphone number, then replace the +27 prefix
            //  with a zero, and remove all non-numeric characters.
            val cellPhone = if (!isEmail) {
                // The +27 replacement must run before non-digits are stripped, because stripping
                // first removes the plus sign. For example, "+27 82 123 4567" becomes "0 82 123
                // 4567" and then "0821234567".
                contact.replace("+27", "0")
                    .replace("[^0-9]".toRegex(), "")
            } else null

            // If the contact is not an email address,
            //  then it is a phone number.
            val email = if (isEmail) contact else null

            val contactId = cursor.getLong(INDEX_CONTACT_ID)
                .toString()

            val displayName = cursor.getString(INDEX_DISPLAY_NAME)

            // Each Data row becomes its own entry, so a contact with both an email and a number
            // yields two entries sharing the same id.
            contacts.add(
                PhoneBookContact(
                    contactId = contactId,
                    displayName = displayName,
                    email = email,
                    cellphone = cellPhone
                )
            )
        }
        } finally {
            cursor.close()
        }

        // Remove all duplicate contacts based on email and cellphone number.
        val noted = HashSet<String>()

        // Only one of cellphone or email is set per entry, so the key is that single value. The
        // first row wins, in display-name order. Numbers typed as "+27 82..." and "082..."
        // normalise to the same key and collapse to one entry.
        return contacts.filter { contact ->
            noted.add(contact.cellphone.orEmpty() + contact.email.orEmpty())
        }
    }

    /**
     * Performs a search on the backend to determine if any of the
     * contacts in the phone book are also registered with the platform.
     */
    suspend fun filterContacts(contacts: List<RequestContact>):
            List<ResponseContact> = retrofitCallSimple {
        client.filterContacts(contacts)
    }

    /**
     * Replaces any cached contacts in the client's cache with an
     * updated set.
     */
    suspend fun cacheContacts(contacts: List<ContactEntity>) {
        // Clearing first makes the cache hold exactly the given list rather than a merge. An empty
        // list leaves the cache empty.
        contactDao.clear()
        contactDao.insertAll(*contacts.toTypedArray())
    }

    /**
     * Provides a flow of all contacts in the local client cache.
     */
    val cachedContacts: Flow<List<ContactEntity>> = SortedContactsFlow(contactDao.getAllContacts())

}
