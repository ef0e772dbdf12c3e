/*
 * Adds the transfer feature's entries to a Module. Each entry is a lambda keyed by class, so
 * nothing is built at registration. When an entry is built, it pulls its own dependencies from the
 * same module by class. The order of registration therefore only matters where one feature's entry
 * would replace another's; it does not matter whether dependencies are registered yet.
 */
package za.co.evberia.pay.feature.transfer

import za.co.evberia.pay.common.di.Module
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.repositories.TransferRepository
import za.co.evberia.pay.common.repositories.WalletRepository
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.transfer.fragments.FragmentCreateTransfer
import za.co.evberia.pay.feature.transfer.fragments.FragmentProcessTransfer
import za.co.evberia.pay.feature.transfer.fragments.FragmentTransferResult
import za.co.evberia.pay.feature.transfer.usecases.ICacheTransferUseCase
import za.co.evberia.pay.feature.transfer.usecases.IExecuteTransferUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFetchCachedTransfersLiveDataUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFindWalletIdByCellphoneUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFindWalletIdByEmailUseCase

// Registers the transfer use cases as singletons and the transfer fragments as factories.
// TransferRepository comes from the root module; the wallet use case is shared with top-up.
fun Module.addTransferDependencies(): Module {
    // getOrPut keeps a WalletRepository or IFetchWalletUseCase entry that is already there and
    // adds one only when none exists. In buildModule, addTopUpDependencies runs first, so its
    // entries are the ones kept.
    singletonFactoryMap.getOrPut(WalletRepository::class) { { WalletRepository(get(IPaySDKClient::class) as IPaySDKClient) } }
    singletonFactoryMap.getOrPut(IFetchWalletUseCase::class) { { IFetchWalletUseCase.Impl(get(WalletRepository::class) as WalletRepository) } }

    // These assignments replace any earlier entry for the same key. The TransferRepository entry
    // must exist when a lambda runs, not when it is registered.
    singletonFactoryMap[IExecuteTransferUseCase::class] = { IExecuteTransferUseCase.Impl(get(TransferRepository::class) as TransferRepository) }
    singletonFactoryMap[ICacheTransferUseCase::class] = { ICacheTransferUseCase.Impl(get(TransferRepository::class) as TransferRepository) }
    singletonFactoryMap[IFetchCachedTransfersLiveDataUseCase::class] = { IFetchCachedTransfersLiveDataUseCase.Impl(get(TransferRepository::class) as TransferRepository) }
    singletonFactoryMap[IFindWalletIdByEmailUseCase::class] = { IFindWalletIdByEmailUseCase.Impl(get(TransferRepository::class) as TransferRepository) }
    singletonFactoryMap[IFindWalletIdByCellphoneUseCase::class] = { IFindWalletIdByCellphoneUseCase.Impl(get(TransferRepository::class) as TransferRepository) }

    // Each run of these lambdas constructs a new fragment instance.
    factoryMap[FragmentCreateTransfer::class] = { FragmentCreateTransfer() }
    factoryMap[FragmentTransferResult::class] = { FragmentTransferResult() }
    // FragmentProcessTransfer takes its error handler and its execute and cache use cases through
    // its constructor. They are resolved from the module each time the fragment is built.
    factoryMap[FragmentProcessTransfer::class] = {
        FragmentProcessTransfer(
            get(INetworkErrorHandler.Required::class) as INetworkErrorHandler.Required,
            get(IExecuteTransferUseCase::class) as IExecuteTransferUseCase,
            get(ICacheTransferUseCase::class) as ICacheTransferUseCase
        )
    }
    // Returns the receiver so that feature adders can be chained.
    return this
}
