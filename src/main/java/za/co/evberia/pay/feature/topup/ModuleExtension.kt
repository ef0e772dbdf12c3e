/*
 * Wires the top-up feature into the shared Module by storing construction lambdas keyed by class.
 * Repositories are built from IPaySDKClient, use cases from the repositories, and fragments from
 * use cases and error handlers. Each lambda calls get and casts the result, so lookups happen only
 * when a lambda runs, not when it is stored. The order of these assignments therefore does not
 * matter, but every key a lambda asks for must be present by the time it runs.
 */
package za.co.evberia.pay.feature.topup

import za.co.evberia.pay.common.di.Module
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.EvberiaEnvironment
import za.co.evberia.pay.common.repositories.TopUpRepository
import za.co.evberia.pay.common.repositories.WalletRepository
import za.co.evberia.pay.feature.topup.fragments.FragmentAddCard
import za.co.evberia.pay.feature.topup.fragments.FragmentOzow
import za.co.evberia.pay.feature.topup.fragments.FragmentStatement
import za.co.evberia.pay.feature.topup.fragments.FragmentTopUp
import za.co.evberia.pay.feature.topup.fragments.FragmentTopUpFast
import za.co.evberia.pay.feature.topup.fragments.FragmentTopUpFree
import za.co.evberia.pay.feature.topup.usecases.ICreateInstantEftTopUpUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchTopUpAmountsUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchTopUpFeeUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchTransactionsUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.topup.usecases.IRemoveCardUseCase
import za.co.evberia.pay.feature.topup.usecases.ITopUpWithCardUseCase

// Registers the top-up repositories and use cases as singletons and the top-up fragments as factories.
fun Module.addTopUpDependencies(): Module {
    // Both repositories are built from the same IPaySDKClient entry, which is not registered in
    // this function. The as cast throws ClassCastException if that key holds an object of another
    // type.
    singletonFactoryMap[TopUpRepository::class] = { TopUpRepository(get(IPaySDKClient::class) as IPaySDKClient) }
    singletonFactoryMap[WalletRepository::class] = { WalletRepository(get(IPaySDKClient::class) as IPaySDKClient) }

    // Use cases are keyed by their interface class but built as the nested Impl, so callers ask
    // for the interface. Six of the seven wrap TopUpRepository, and only IFetchWalletUseCase takes
    // WalletRepository.
    singletonFactoryMap[IFetchTopUpAmountsUseCase::class] = { IFetchTopUpAmountsUseCase.Impl(get(TopUpRepository::class) as TopUpRepository) }
    singletonFactoryMap[IFetchTopUpFeeUseCase::class] = { IFetchTopUpFeeUseCase.Impl(get(TopUpRepository::class) as TopUpRepository) }
    singletonFactoryMap[IFetchTransactionsUseCase::class] = { IFetchTransactionsUseCase.Impl(get(TopUpRepository::class) as TopUpRepository) }
    singletonFactoryMap[IFetchWalletUseCase::class] = { IFetchWalletUseCase.Impl(get(WalletRepository::class) as WalletRepository) }
    singletonFactoryMap[IRemoveCardUseCase::class] = { IRemoveCardUseCase.Impl(get(TopUpRepository::class) as TopUpRepository) }
    singletonFactoryMap[ITopUpWithCardUseCase::class] = { ITopUpWithCardUseCase.Impl(get(TopUpRepository::class) as TopUpRepository) }
    singletonFactoryMap[ICreateInstantEftTopUpUseCase::class] = { ICreateInstantEftTopUpUseCase.Impl(get(TopUpRepository::class) as TopUpRepository) }

    // FragmentTopUpFast, FragmentTopUpFree and FragmentOzow take no constructor arguments, so
    // building them resolves nothing.
    factoryMap[FragmentTopUpFast::class] = { FragmentTopUpFast() }
    factoryMap[FragmentTopUpFree::class] = { FragmentTopUpFree() }

    // Shares the ITopUpWithCardUseCase entry with FragmentTopUp. The INetworkErrorHandler.Required
    // it needs is registered outside this function.
    factoryMap[FragmentAddCard::class] = {
        FragmentAddCard(
            get(INetworkErrorHandler.Required::class) as INetworkErrorHandler.Required,
            get(ITopUpWithCardUseCase::class) as ITopUpWithCardUseCase
        )
    }

    factoryMap[FragmentOzow::class] = { FragmentOzow() }

    // Needs both the Optional and the Required error handler, neither of which is registered here,
    // plus the transactions use case registered above.
    factoryMap[FragmentStatement::class] = {
        FragmentStatement(
            get(INetworkErrorHandler.Optional::class) as INetworkErrorHandler.Optional,
            get(INetworkErrorHandler.Required::class) as INetworkErrorHandler.Required,
            get(IFetchTransactionsUseCase::class) as IFetchTransactionsUseCase
        )
    }

    // FragmentTopUp also resolves EvberiaEnvironment, which is not registered in this function, so
    // building it relies on that entry being added elsewhere.
    factoryMap[FragmentTopUp::class] = {
        FragmentTopUp(
            get(INetworkErrorHandler.Optional::class) as INetworkErrorHandler.Optional,
            get(INetworkErrorHandler.Required::class) as INetworkErrorHandler.Required,
            get(IRemoveCardUseCase::class) as IRemoveCardUseCase,
            get(IFetchWalletUseCase::class) as IFetchWalletUseCase,
            get(IFetchTopUpFeeUseCase::class) as IFetchTopUpFeeUseCase,
            get(IFetchTopUpAmountsUseCase::class) as IFetchTopUpAmountsUseCase,
            get(ICreateInstantEftTopUpUseCase::class) as ICreateInstantEftTopUpUseCase,
            get(ITopUpWithCardUseCase::class) as ITopUpWithCardUseCase,
            get(EvberiaEnvironment::class) as EvberiaEnvironment
        )
    }

    // Returning the receiver lets the caller chain this call with further calls on the same
    // Module.
    return this
}
