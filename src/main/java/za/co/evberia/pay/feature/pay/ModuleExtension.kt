/*
 * Registers the pay feature's bindings on a Module: first the top-up bindings, then a
 * PayRepository built over the SDK client, then seven payment use cases that each wrap that
 * repository, and finally the pay screens. The repository and the use cases go into
 * singletonFactoryMap, while the fragments go into factoryMap, and every dependency is resolved
 * through get from the same module. Each entry is a lambda, so nothing is built here; construction
 * waits until a lambda is invoked later. The receiver is returned so calls can be chained.
 */
package za.co.evberia.pay.feature.pay

import za.co.evberia.pay.common.di.Module
import za.co.evberia.pay.common.networking.IPaySDKClient
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.presentation.EvberiaEnvironment
import za.co.evberia.pay.common.repositories.PayRepository
import za.co.evberia.pay.feature.pay.experiment.FragmentBankEFT
import za.co.evberia.pay.feature.pay.experiment.FragmentDirectPayment
import za.co.evberia.pay.feature.pay.fragments.FragmentCreatePayment
import za.co.evberia.pay.feature.pay.fragments.FragmentExecutePayment
import za.co.evberia.pay.feature.pay.fragments.FragmentPayResult
import za.co.evberia.pay.feature.pay.fragments.FragmentProcessPayment
import za.co.evberia.pay.feature.pay.usecases.IAuthorizePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.ICancelPaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.ICreatePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.IExecutePaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.IFetchMerchantNameUseCase
import za.co.evberia.pay.feature.pay.usecases.IFetchPaymentUseCase
import za.co.evberia.pay.feature.pay.usecases.IFetchPaymentsUseCase
import za.co.evberia.pay.feature.topup.addTopUpDependencies
import za.co.evberia.pay.feature.topup.usecases.ICreateInstantEftTopUpUseCase
import za.co.evberia.pay.feature.topup.usecases.IFetchWalletUseCase
import za.co.evberia.pay.feature.topup.usecases.IRemoveCardUseCase
import za.co.evberia.pay.feature.topup.usecases.ITopUpWithCardUseCase

fun Module.addPayDependencies() : Module {
    // Comes first because FragmentDirectPayment and FragmentProcessPayment resolve
    // IFetchWalletUseCase and the card and instant EFT top-up use cases, which this function does
    // not register itself.
    addTopUpDependencies()
    // Every payment use case below resolves this key, so they all work through whatever instance
    // the module keeps for PayRepository.
    singletonFactoryMap[PayRepository::class] = { PayRepository(get(IPaySDKClient::class)) }
    singletonFactoryMap[ICreatePaymentUseCase::class] = {
        ICreatePaymentUseCase.Impl(
            get(PayRepository::class)
        )
    }
    singletonFactoryMap[IAuthorizePaymentUseCase::class] = {
        IAuthorizePaymentUseCase.Impl(
            get(PayRepository::class)
        )
    }
    singletonFactoryMap[ICancelPaymentUseCase::class] = {
        ICancelPaymentUseCase.Impl(
            get(PayRepository::class)
        )
    }
    singletonFactoryMap[IExecutePaymentUseCase::class] = {
        IExecutePaymentUseCase.Impl(
            get(PayRepository::class)
        )
    }
    singletonFactoryMap[IFetchMerchantNameUseCase::class] = {
        IFetchMerchantNameUseCase.Impl(
            get(PayRepository::class)
        )
    }
    singletonFactoryMap[IFetchPaymentUseCase::class] = {
        IFetchPaymentUseCase.Impl(
            get(PayRepository::class)
        )
    }
    singletonFactoryMap[IFetchPaymentsUseCase::class] = {
        IFetchPaymentsUseCase.Impl(
            get(PayRepository::class)
        )
    }
    // Both experiment screens get the Optional error handler, whereas FragmentProcessPayment below
    // gets the Required one.
    factoryMap[FragmentBankEFT::class] = {
        FragmentBankEFT(
            get(INetworkErrorHandler.Optional::class),
            get(IAuthorizePaymentUseCase::class)
        )
    }
    factoryMap[FragmentDirectPayment::class] = {
        FragmentDirectPayment(
            get(INetworkErrorHandler.Optional::class),
            get(ICreateInstantEftTopUpUseCase::class),
            get(ITopUpWithCardUseCase::class),
            get(IRemoveCardUseCase::class),
            get(IFetchWalletUseCase::class),
            get(EvberiaEnvironment::class)
        )
    }
    // These three screens take no constructor arguments, so their lambdas resolve nothing.
    factoryMap[FragmentCreatePayment::class] = { FragmentCreatePayment() }
    factoryMap[FragmentExecutePayment::class] = { FragmentExecutePayment() }
    factoryMap[FragmentPayResult::class] = { FragmentPayResult() }
    // Needs seven use cases, including IFetchWalletUseCase from the top-up bindings, so both this
    // file's and the top-up registrations must exist before this lambda runs.
    factoryMap[FragmentProcessPayment::class] = {
        FragmentProcessPayment(
            get(INetworkErrorHandler.Required::class),
            get(IExecutePaymentUseCase::class),
            get(IAuthorizePaymentUseCase::class),
            get(ICancelPaymentUseCase::class),
            get(ICreatePaymentUseCase::class),
            get(IFetchMerchantNameUseCase::class),
            get(IFetchPaymentUseCase::class),
            get(IFetchWalletUseCase::class)
        )
    }
    return this
}
