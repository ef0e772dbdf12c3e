/*
 * Fills the module's two maps for the token feature: eight use-case entries in
 * singletonFactoryMap, each built around the TokenRepository lookup, and three fragment entries in
 * factoryMap whose lambdas pull those use cases and the network error handlers back out of the
 * module by class key. Nothing is built during registration, since every entry is a lambda run
 * later, and the function returns the same module so calls can chain.
 */
package za.co.evberia.pay.feature.tokens

import za.co.evberia.pay.common.di.Module
import za.co.evberia.pay.common.presentation.INetworkErrorHandler
import za.co.evberia.pay.common.repositories.TokenRepository
import za.co.evberia.pay.feature.tokens.fragments.FragmentManageTokens
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenEditor
import za.co.evberia.pay.feature.tokens.fragments.FragmentTokenHistory
import za.co.evberia.pay.feature.tokens.usecases.ICheckTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IDisableTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IEnableTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IFetchTokenPaymentsUseCase
import za.co.evberia.pay.feature.tokens.usecases.IFetchTokensUseCase
import za.co.evberia.pay.feature.tokens.usecases.ILinkTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IUpdateTokenUseCase
import za.co.evberia.pay.feature.tokens.usecases.IUploadTokenImageUseCase

// Registers the token use cases as singletons and the token fragments as factories; TokenRepository
// comes from the root module.
fun Module.addTokenDependencies(): Module {
    // A lambda, not a value, so get runs only when a use-case factory runs; TokenRepository need
    // not be resolvable while this function registers.
    val repo = { get<TokenRepository>(TokenRepository::class) }
    singletonFactoryMap[IFetchTokensUseCase::class] = { IFetchTokensUseCase.Impl(repo()) }
    singletonFactoryMap[IDisableTokenUseCase::class] = { IDisableTokenUseCase.Impl(repo()) }
    singletonFactoryMap[IEnableTokenUseCase::class] = { IEnableTokenUseCase.Impl(repo()) }
    singletonFactoryMap[ICheckTokenUseCase::class] = { ICheckTokenUseCase.Impl(repo()) }
    singletonFactoryMap[ILinkTokenUseCase::class] = { ILinkTokenUseCase.Impl(repo()) }
    singletonFactoryMap[IUpdateTokenUseCase::class] = { IUpdateTokenUseCase.Impl(repo()) }
    singletonFactoryMap[IUploadTokenImageUseCase::class] = { IUploadTokenImageUseCase.Impl(repo()) }
    singletonFactoryMap[IFetchTokenPaymentsUseCase::class] = { IFetchTokenPaymentsUseCase.Impl(repo()) }

    // The error handler classes are not registered here, so the module must already hold both
    // INetworkErrorHandler entries by the time a fragment is built; the editor's entry below asks
    // for only the Optional one.
    factoryMap[FragmentManageTokens::class] = {
        FragmentManageTokens(
            get(IFetchTokensUseCase::class),
            get(IDisableTokenUseCase::class),
            get(IEnableTokenUseCase::class),
            get(INetworkErrorHandler.Optional::class),
            get(INetworkErrorHandler.Required::class)
        )
    }
    factoryMap[FragmentTokenEditor::class] = {
        FragmentTokenEditor(
            get(ICheckTokenUseCase::class),
            get(ILinkTokenUseCase::class),
            get(IUpdateTokenUseCase::class),
            get(IUploadTokenImageUseCase::class),
            get(INetworkErrorHandler.Optional::class)
        )
    }
    factoryMap[FragmentTokenHistory::class] = {
        FragmentTokenHistory(
            get(IFetchTokenPaymentsUseCase::class),
            get(INetworkErrorHandler.Optional::class),
            get(INetworkErrorHandler.Required::class)
        )
    }
    return this
}
