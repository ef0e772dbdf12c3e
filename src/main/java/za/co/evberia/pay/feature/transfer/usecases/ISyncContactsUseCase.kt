/*
 * Syncs contacts in one step: the entities returned by the filter use case go straight into the
 * cache use case, with no changes.
 */
package za.co.evberia.pay.feature.transfer.usecases

interface ISyncContactsUseCase {
    suspend operator fun invoke()

    class Impl (
        private val cacheContactsUseCase: ICacheContactsUseCase,
        private val filterContactsAsEntitiesUseCase: IFilterContactsAsEntitiesUseCase
    ): ISyncContactsUseCase{
        override suspend operator fun invoke() {
            filterContactsAsEntitiesUseCase().let {
                cacheContactsUseCase(it)
            }
        }
    }
}
