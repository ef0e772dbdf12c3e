package za.co.evberia.pay.common.repositories

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import za.co.evberia.pay.common.room.entities.ContactEntity

/**
 * Wrapper [Flow] for [ContactEntity] lists. Automatically sorts any
 * incoming contacts by display name.
 */
class SortedContactsFlow(
    private val source: Flow<List<ContactEntity>>
) : Flow<List<ContactEntity>> {

    /**
     * Every upstream emission is re-sorted. sortedBy is stable and returns a new list, so contacts
     * with equal names keep their source order.
     */
    override suspend fun collect(collector: FlowCollector<List<ContactEntity>>) {
        source.collect { contacts ->
            collector.emit(
                contacts.sortedBy(ContactEntity::displayName)
            )
        }
    }

}
