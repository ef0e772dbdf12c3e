/*
 * Assembles the dependencies the SDK screens resolve from. buildModule registers the environment,
 * what init stored, the error handlers, the API client, the database and the shared repositories.
 * It then layers each feature's entries on top. addSdkDependencies adds the identity chain used
 * for the token exchange, plus the wallet search fragment. The lambdas read EvberiaPay's fields
 * when they run, so init must come before anything is resolved.
 */
package za.co.evberia.pay.sdk

import android.content.Context

import za.co.evberia.pay.common.di.Module
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.presentation.EvberiaEnvironment
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.repositories.TokenRepository
import za.co.evberia.pay.common.repositories.TransferRepository
import za.co.evberia.pay.common.room.EvberiaDatabase
import za.co.evberia.pay.feature.pay.addPayDependencies
import za.co.evberia.pay.feature.topup.addTopUpDependencies
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.tokens.addTokenDependencies
import za.co.evberia.pay.feature.transfer.addTransferDependencies
import za.co.evberia.pay.feature.transfer.usecases.IFetchCachedTransfersLiveDataUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFindWalletIdByCellphoneUseCase
import za.co.evberia.pay.feature.transfer.usecases.IFindWalletIdByEmailUseCase
import za.co.evberia.pay.sdk.fragments.FragmentSearchWallet
import za.co.evberia.pay.sdk.models.ClientInformation
import za.co.evberia.pay.sdk.networking.IdentityClient
import za.co.evberia.pay.sdk.repository.IdentityRepository
import za.co.evberia.pay.sdk.usecases.IGetAccessTokenWithD6UseCase

/**
 * The root of the SDK's dependencies for one environment: what init stored, the clients for the
 * environment's hosts, and the error handlers, which show their dialogs on the SDK activity in
 * front.
 */
internal fun buildModule(environment: EvberiaEnvironment) = Module {
    // The environment is captured by the closure. Because EvberiaPay.module builds a new module
    // when the environment changes, one module never mixes hosts.
    singletonFactoryMap[EvberiaEnvironment::class] = { environment }
    // This reads a lateinit property, so resolving it before EvberiaPay.init throws
    // UninitializedPropertyAccessException.
    singletonFactoryMap[ClientInformation::class] = { EvberiaPay.clientInformation }
    singletonFactoryMap[Context::class] = { EvberiaPay.applicationContext }
    // The handlers get a lambda that reads EvberiaPay.currentActivity, rather than an Activity, so
    // the module holds no activity itself.
    singletonFactoryMap[INetworkErrorHandler.Optional::class] = {
        INetworkErrorHandler.Optional.Impl { EvberiaPay.currentActivity }
    }
    singletonFactoryMap[INetworkErrorHandler.Required::class] = {
        INetworkErrorHandler.Required.Impl { EvberiaPay.currentActivity }
    }
    // Every request carries the SDK token of the moment; null (after logout) gives a local 401.
    singletonFactoryMap[IPaySDKClient::class] = {
        IPaySDKClient.create(environment.apiHost) { EvberiaPay.accessToken }
    }
    // One database is built from the application context. The contact and transfer DAOs below both
    // come from it.
    singletonFactoryMap[EvberiaDatabase::class] = { EvberiaDatabase.create(EvberiaPay.applicationContext) }
    // TokenRepository uses the same IPaySDKClient entry as the transfer repository.
    singletonFactoryMap[TokenRepository::class] = { TokenRepository(get(IPaySDKClient::class)) }
    // TransferRepository is registered here because the transfer feature's use cases only read it.
    // It combines the content resolver for phone-book reads, the API client and both DAOs.
    singletonFactoryMap[TransferRepository::class] = {
        val database: EvberiaDatabase = get(EvberiaDatabase::class)
        TransferRepository(
            EvberiaPay.applicationContext.contentResolver,
            get(IPaySDKClient::class),
            database.contactDao(),
            database.transferDao()
        )
    }
    // The feature adders run after the root entries. Top-up comes before transfer, so transfer's
    // getOrPut keeps top-up's wallet entries.
    addSdkDependencies()
    addPayDependencies()
    // the wallet and statement screens
    addTopUpDependencies()
    // transfers and tokens
    addTransferDependencies()
    addTokenDependencies()
}

/**
 * Registers the identity chain, IdentityClient to IdentityRepository to
 * IGetAccessTokenWithD6UseCase, whose last step D6LoginActivity resolves. It returns the receiver
 * for chaining.
 */
fun Module.addSdkDependencies(): Module {
    // The identity host comes from the module's EvberiaEnvironment entry, so this adder relies on
    // buildModule having registered it.
    singletonFactoryMap[IdentityClient::class] = {
        IdentityClient.create((get(EvberiaEnvironment::class) as EvberiaEnvironment).identityHost)
    }
    singletonFactoryMap[IdentityRepository::class] = {
        IdentityRepository(get(IdentityClient::class), get(ClientInformation::class))
    }
    singletonFactoryMap[IGetAccessTokenWithD6UseCase::class] = {
        IGetAccessTokenWithD6UseCase.Impl(get(IdentityRepository::class))
    }
    // the wallet search that starts a transfer
    factoryMap[FragmentSearchWallet::class] = {
        FragmentSearchWallet(
            get(INetworkErrorHandler.Optional::class),
            get(INetworkErrorHandler.Required::class),
            get(IFindWalletIdByEmailUseCase::class),
            get(IFindWalletIdByCellphoneUseCase::class),
            get(IFetchWalletUseCase::class),
            get(IFetchCachedTransfersLiveDataUseCase::class)
        )
    }
    return this
}
